package com.siemens.hppc.wis.servlet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Process-wide singleton buffer of DiagEntry objects; every access to the list is synchronized on
 * the instance.
 */
public class DiagsList
{
    // interval between diag reports (seconds)
    public static int DIAG_TIME_INTVL = 0;

    public static int DIAG_MAX_MEM = 100;

    /**
     * addEntry keeps entries at or above this; at 0 every level the DiagEntry constructor accepts
     * passes.
     */
    public static int DIAG_LEVEL_THRESHOLD = 0; // min level for to 
    // report

    public static int DIAG_WAIT_FOR_START = 5; // there is a little delay 
    // to start the thread

    public static int DIAG_WAIT_FOR_EXIT = 4; // there is a little delay 
    // for flushing the buffer when exit

    public static int DIAG_THREAD_MAX_SLEEP = 100; // msc

    public static boolean KeepDiagThreadRunning = false;

    public static int ERR_CODE_OK = 1;

    public static int ERR_CODE_MAX_MEM_REACHED = -1;

    public static int ERR_CODE_WRONG_INPUT_FORMAT = -2;

    public static int ERR_CODE_IRRELEVANT_DIAG = -3;

    private static DiagsList singleInstance = new DiagsList();

    private List diagnosticList; // list of DiagEntry

    private Date lastHeartbeatTime;

    private DiagsList()
    {
        diagnosticList = new ArrayList();

        lastHeartbeatTime = new Date();

        // The send thread's loop only runs while something else sets this to true.
        KeepDiagThreadRunning = false;
    }

    // reset all entries to non-send so that those entries can be picked up
    // later
    public synchronized void rollbackDiagEntries()
    {
        if (diagnosticList != null)
        {
            // Over DIAG_MAX_MEM, entries marked as sending are dropped instead of unmarked.
            // Entries added after the last getAllEntries are unmarked and stay.
            if (diagnosticList.size() <= DIAG_MAX_MEM)
            {
                for (int i = 0; i < diagnosticList.size(); i++)
                {
                    DiagEntry entry = (DiagEntry) diagnosticList.get(i);
                    entry.setEntryInProcess(false);
                }
            }
            else
            {
                // report all history as failure
                // but still update the buffer in order to prevent any 
                // out-of-memory
                int NumRemoved = removeTheSentEntries();

                // Put at index 0 so it goes out first in the next report; it is unmarked, so it
                // survives the next removal.
                diagnosticList.add(0, new DiagEntry(DiagEntry.DIAG_SEVR, "Some diags (" + NumRemoved
                        + ") have been cut because of DIAG_MAX_MEM (see ini-file)", Util
                        .getShortClassName(getClass())));
            }
        }
    }

    // removes all entries marked as in send process
    public synchronized int removeTheSentEntries()
    {
        // start removing from last index, so that start-index is unchanged 
        // anyway
        int NumRemoved = 0;

        if ((diagnosticList == null) || (diagnosticList.size() <= 0))
            return NumRemoved;

        int size = diagnosticList.size();

        // Walking backward keeps remove(i) from shifting entries not yet visited.
        for (int i = size - 1; i >= 0; i--)
        {
            DiagEntry entry = (DiagEntry) diagnosticList.get(i);

            if (entry.isInProcess())
            {
                diagnosticList.remove(i);
                NumRemoved++;
            }
        }
        return NumRemoved;
    }

    // returns level and text of every entry and marks the entries as in send
    // process
    public synchronized List getAllEntries()
    {
        // Each entry yields two strings, level name then text, so 3 entries give 6 elements. The
        // level name is null for levels without a name.
        int len = diagnosticList.size();

        // create the list 2*len capacity
        List stringList = new ArrayList(len * 2);

        // create elements of list
        for (int i = 0; i < len; i++)
        {
            DiagEntry entry = (DiagEntry) diagnosticList.get(i);

            // This mark is what removeTheSentEntries and rollbackDiagEntries act on. Entries added
            // after this call stay unmarked and survive removal.
            entry.setEntryInProcess(true);

            stringList.add(DiagEntry.convertDiagLevelFromIntToString(entry.getDiagLevel()));
            stringList.add(entry.toString());
        }
        return stringList;
    }

    public synchronized int addEntry(DiagEntry entry)
    {
        // Returns ERR_CODE_OK when stored, ERR_CODE_IRRELEVANT_DIAG when below the threshold.
        if (entry.getDiagLevel() >= DIAG_LEVEL_THRESHOLD)
        {
            diagnosticList.add(entry);

            debug(entry.toString());

            return ERR_CODE_OK;
        }
        else
        {
            return ERR_CODE_IRRELEVANT_DIAG;
        }
    }

    private synchronized void removeAllEntries()
    {
        diagnosticList = new ArrayList();
    }

    public synchronized int getSize()
    {
        return diagnosticList.size();
    }

    public static DiagsList getSingleInstance()
    {
        return singleInstance;
    }

    private void debug(String msg)
    {
        if (Constants.DEBUG_MODE)
            System.out.println(">>> DiagList: " + msg);
    }

    public synchronized Date getLastHeartbeatTime()
    {
        return lastHeartbeatTime;
    }

    public synchronized void updateLastHeartbeatTime()
    {
        lastHeartbeatTime = new Date();
    }
}
