/*
 * Stand-in for the resource manager of the GUI builder runtime the program was written with
 * (not served by Maven Central). A small working replacement with only the members the program
 * calls: images are loaded from the classpath, colours are made once and shared, and both are
 * disposed when the last registered widget is disposed.
 */
package com.cloudgarden.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public class SWTResourceManager {

	private static final Map<String, Resource> resources = new HashMap<String, Resource>();
	private static final List<Widget> users = new ArrayList<Widget>();

	/**
	 * The resources live until every registered widget is disposed.
	 */
	public static void registerResourceUser(final Widget widget) {
		if (users.contains(widget)) {
			return;
		}
		users.add(widget);
		widget.addListener(SWT.Dispose, event -> {
			users.remove(widget);
			if (users.isEmpty()) {
				dispose();
			}
		});
	}

	/**
	 * Loads the image at the classpath path, or returns null when there is none.
	 */
	public static Image getImage(String url) {
		Image image = (Image) resources.get(url);
		if (image != null && !image.isDisposed()) {
			return image;
		}
		try (InputStream stream = SWTResourceManager.class.getClassLoader().getResourceAsStream(url)) {
			if (stream == null) {
				return null;
			}
			image = new Image(Display.getDefault(), stream);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return null;
		}
		resources.put(url, image);
		return image;
	}

	public static Color getColor(int red, int green, int blue) {
		String key = "COLOR:" + red + "," + green + "," + blue;
		Color color = (Color) resources.get(key);
		if (color == null || color.isDisposed()) {
			color = new Color(Display.getDefault(), red, green, blue);
			resources.put(key, color);
		}
		return color;
	}

	private static void dispose() {
		for (Resource resource : resources.values()) {
			resource.dispose();
		}
		resources.clear();
	}
}
