/*
 * Keeps a static list of update installs in progress so the same UpdateInfo is not installed twice
 * at once. execute registers the task and hands a new InstallTask to TaskExecutor. An entry stays
 * until removeTask drops it, so an equal UpdateInfo can only run again after that.
 */
package com.ralsadex.update;

import android.content.Context;

import com.ralsadex.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class InstallTaskManager {
	
	private static InstallTaskManager instance;
	
	public static InstallTaskManager getInstance() {
		if(instance == null) {
			instance = new InstallTaskManager();
		}
		return instance;
	}
	
	private InstallTaskManager() {
	}
	
	/**
	 * Static, so it is shared by every caller. Duplicates are judged by List.contains, so
	 * UpdateInfo equality decides what counts as the same task.
	 */
	private static List<com.ralsadex.update.db.UpdateInfo> mAllTask =  new ArrayList<com.ralsadex.update.db.UpdateInfo>();
	
	static boolean addTask(com.ralsadex.update.db.UpdateInfo newTask){
		boolean result = false;
		
		
		if (!mAllTask.contains(newTask)) {
			mAllTask.add(newTask);
			result = true;
		}

		return result;
	}
	
	static void removeTask(com.ralsadex.update.db.UpdateInfo currentTask) {
		mAllTask.remove(currentTask);
	}
	
	static void execute(Context context, com.ralsadex.update.db.UpdateInfo newTask) {
		// A task already in the list returns here, so a repeated call starts no second
		// InstallTask.
		if (!addTask(newTask)) {
			return;
		}
		
		TaskExecutor.execute(new InstallTask(context, newTask));
	}
}
