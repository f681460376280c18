package com.Zalvizo.LangPackTranslator.GUI;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.CodeSource;

/**
 * Finds where the program's classes were loaded from.
 */
public class Locate {

	/**
	 * Returns the jar file or the classes folder the class was loaded from.
	 */
	public static File getClassLocation(Class<?> mClass) throws IOException {
		CodeSource mCodeSource = mClass.getProtectionDomain().getCodeSource();
		if (mCodeSource == null || mCodeSource.getLocation() == null) {
			throw new IOException("Location of " + mClass.getName() + " is unknown");
		}
		try {
			return new File(mCodeSource.getLocation().toURI());
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}
}
