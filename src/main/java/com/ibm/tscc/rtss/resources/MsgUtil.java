package com.ibm.tscc.rtss.resources;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Looks up localized messages in a resource bundle found by its name.
 */
public class MsgUtil {

	/**
	 * The bundle is chosen for the default locale. A missing bundle or key throws
	 * MissingResourceException; it never gives null.
	 */
	public static String getString(String bundleName, String key) {
		return ResourceBundle.getBundle(bundleName).getString(key);
	}

	/**
	 * The message with its {0}, {1}, ... placeholders filled from the arguments by MessageFormat.
	 */
	public static String getString(String bundleName, String key, Object[] args) {
		// Even texts without placeholders go through MessageFormat here, so a lone apostrophe in
		// them disappears.
		return MessageFormat.format(getString(bundleName, key), args);
	}
}
