/*
 * Holds the plugin's chat strings as public static fields, which stay empty until assigned and are
 * read directly by the command and listeners, plus a placeholder-substitution helper.
 */
package me.bridevio.compassmanager.util;

import java.util.HashMap;

public class Messages {
	
	public static String prefix = "";
	public static String offlineServer = "";
	public static String offlineServerMsg = "";
	public static String noPerm = "";
	public static String missingArg = "";
	public static String reloadComplete = "";
	
	
	/**
	 * Keys are used as regexes.
	 */
	public static String replaceVar(String msg, HashMap<String, String> toReplace) {
		for(String replace : toReplace.keySet()) {
			String replaceWith = toReplace.get(replace);
			
			// The contains test is literal while replaceAll is regex-based; in replacement values,
			// '$' and backslash are treated specially.
			if(msg.contains(replace)) {
				msg = msg.replaceAll(replace, replaceWith);
			}
		}
		
		return msg;
	}

}
