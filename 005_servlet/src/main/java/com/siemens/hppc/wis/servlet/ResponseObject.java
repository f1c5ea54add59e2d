package com.siemens.hppc.wis.servlet;

import java.util.Map;

/** 
 * Implements a response to a user command. The Response object contains
 * response package to user.
 */
public class ResponseObject 
{
    private String resultPage;
    
    /**
     * Null until setTagMap is called. Error responses carry a "<WCERRORCODE>" entry.
     */
    private Map    tagMap;
    
    private boolean hasErrMsg = false;
    /**
     * Set by whichever component first caught the error; doGet uses the short class name.
     */
    private String  errSource; // which object first catch the error
    
    public ResponseObject( String pageName )
    {
        resultPage = pageName;
    }
    
    public String getResultPage()
    {
        return resultPage;
    }
    
    public boolean hasErrorMessage()
    {
    	return hasErrMsg;
    }
    
    public void setErrorFlag( boolean flag )
    {
    	hasErrMsg = flag;
    }
    
    public void setErrorSource( String src )
    {
    	this.errSource = src;
    }
    
    public String getErrorSource()
    {
    	return errSource;
    }
    
    public Map getTagMap()
    {
    	return tagMap;
    }
    
    public void setTagMap( Map map )
    {
    	tagMap = map;
    }
}
