/*
 * Callback reporting an install's success, or its failure with code and message.
 */
package com.ralsadex.update;

public interface InstallListener {
	
	public void onSuccess();
	
	public void onFailed(int errorCode, String errorMessage);

}
