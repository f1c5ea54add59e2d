/*
 * Holds one diagnostic record: a level code, message text, source name and creation time, plus a
 * flag the collector sets while the record is part of an outgoing report. Levels run from 101 to
 * 107 above a base of 100. The static converter turns them into four-letter tags, and toString
 * joins time, message and source with ":::".
 */
package com.siemens.hppc.wis.servlet;

import java.util.Date;

public class DiagEntry
{
    /**
     * The constructor rejects this value because it is below 0; only ConvertPageErrToDiagLevel
     * returns it.
     */
    public static final int DIAG_UNDEFINED = -1;

    public static final int DIAG_BASE_LEVEL = 100;

    public static final int DIAG_PRGM = DIAG_BASE_LEVEL + 1;

    public static final int DIAG_CAFL = DIAG_BASE_LEVEL + 2;

    public static final int DIAG_FENX = DIAG_BASE_LEVEL + 3;

    public static final int DIAG_INFO = DIAG_BASE_LEVEL + 4;

    public static final int DIAG_WARN = DIAG_BASE_LEVEL + 5;

    public static final int DIAG_SEVR = DIAG_BASE_LEVEL + 6;

    public static final int DIAG_LEVEL_MAX = DIAG_BASE_LEVEL + 7;

    public static final int SUCCESS = 0;

    public static final int NO_SUCCESS = -1;

    private static final String tagDelimiter = ":::";

    private boolean inSendProcess; // true - entry in send process

    private int diagLevel;

    /**
     * Set when the object is built, so it records creation time, not send time.
     */
    private Date timeStamp = new Date();

    private String diagInfo;

    private String errSource;

    public DiagEntry(int dlevel, String diagMsg, String src)
    {
        // Any level from 0 to 107 is accepted, not only the named ones; for example 50 is stored
        // but later converts to a null tag.
        if ((dlevel < 0) || (dlevel > DIAG_LEVEL_MAX))
        {
            throw new RuntimeException("Invalid diag level.");
        }

        this.diagLevel = dlevel;
        this.diagInfo = diagMsg;
        this.errSource = src;

        inSendProcess = false;
    }

    public boolean isInProcess()
    {
        return inSendProcess;
    }

    /**
     * DiagsList sets this true when it copies the entry into a report and resets it to false on
     * rollback so the entry is sent again.
     */
    public void setEntryInProcess(boolean b)
    {
        inSendProcess = b;
    }

    public Date getTimeStamp()
    {
        return timeStamp;
    }

    // maps a general error page to the severe diag level
    public static int ConvertPageErrToDiagLevel(String pageName)
    {
        // Matches by prefix, so any page name that starts with the general error page name maps to
        // SEVR; a null name throws NullPointerException.
        if (pageName.startsWith(Types.PG_GENERAL_ERR))
            return DIAG_SEVR;
        else
            return DIAG_UNDEFINED;
    }

    public int getDiagLevel()
    {
        return diagLevel;
    }

    public static String convertDiagLevelFromIntToString(int level)
    {
        // Stays null for any level without a case below, such as -1 or 50.
        String diagString = null;

        switch (level)
        {
        case DIAG_PRGM :
            diagString = "PRGM";
            break;
        case DIAG_CAFL :
            diagString = "CAFL";
            break;
        case DIAG_FENX :
            diagString = "FENX";
            break;
        case DIAG_INFO :
            diagString = "INFO";
            break;
        case DIAG_WARN :
            diagString = "WARN";
            break;
        case DIAG_SEVR :
            diagString = "SEVR";
            break;
        case DIAG_LEVEL_MAX :
            // The top level, 107, gets the tag HRBT instead of a severity name.
            diagString = "HRBT";
            break;
        default :
            // do nothing
        }
        return diagString;
    }

    public String toString()
    {
        // The level is not part of this text; DiagsList.getAllEntries adds the level tag as a
        // separate item.
        return timeStamp.toString() + tagDelimiter + diagInfo + tagDelimiter
                + errSource;
    }

    private void debug(String msg)
    {
        if (Constants.DEBUG_MODE)
            System.out.println(">>> DiagEntry: " + msg);
    }
}
