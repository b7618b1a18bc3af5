/*
 * A plain holder for the five string fields of an update-check reply, filled by CheckUpdateModule
 * from the JSON keys of the same names. Every value stays the raw string from the response.
 */
package com.belnevia.main.presistence.checkupdate;

public class CheckUpdate {

    /**
     * No field is converted to a boolean or a number here, so callers compare the strings
     * themselves, and any field whose key was absent stays null.
     */
    private String ISMUST;
    
    private String UPITEMS;
    
    //最新版本号
    private String UPVERSION;
    
    private String ISUPDATE;
    
    //升级链接
    private String UPHTTPURL;
    
	public String getISMUST() {
		return ISMUST;
	}

	public void setISMUST(String iSMUST) {
		ISMUST = iSMUST;
	}

	public String getUPITEMS() {
		return UPITEMS;
	}

	public void setUPITEMS(String uPITEMS) {
		UPITEMS = uPITEMS;
	}

	public String getUPVERSION() {
		return UPVERSION;
	}

	public void setUPVERSION(String uPVERSION) {
		UPVERSION = uPVERSION;
	}

	public String getISUPDATE() {
		return ISUPDATE;
	}

	public void setISUPDATE(String iSUPDATE) {
		ISUPDATE = iSUPDATE;
	}

	public String getUPHTTPURL() {
		return UPHTTPURL;
	}

	public void setUPHTTPURL(String uPHTTPURL) {
		UPHTTPURL = uPHTTPURL;
	}
	

}
