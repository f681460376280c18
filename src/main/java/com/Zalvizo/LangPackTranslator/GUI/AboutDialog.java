/*
 * Builds and shows a modal About window listing the program's name, version, author and credits,
 * with two links and a button that each open a web page in the system browser. open() creates the
 * shell and captures the display, then calls getComposite() to fill the window, then packs it and
 * runs a nested event loop until the user closes it. getComposite() uses both the shell and the
 * display, so it can run only after open() has set them. The widgets are laid out in a two-column
 * grid, with captions on the right of the left column and values in the right column.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import com.cloudgarden.resource.SWTResourceManager;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AboutDialog extends Dialog {

	/**
	 * Created again on every open() call and used as the parent of the composite.
	 */
	Shell shell;

	private Label Icon;
	private Label authorText;
	private Label Author;
	private Label version;
	private Label versionText;
	private Text name;
	private Composite composite;
	
	/**
	 * Must be set before getComposite() runs, because the system colours used there come from it.
	 */
	private Display display;

	public AboutDialog(Shell parent, int style) {
		super(parent, style);
	}
	
	public AboutDialog(Shell parent) {
		this(parent, SWT.NONE);
	}

	Object result;
	
	/**
	 * Opens the dialog and blocks until it is closed.
	 */
	public Object open() {
		
		Shell parent = getParent();
		// APPLICATION_MODAL blocks input to the application's other windows while this one is
		// open.
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		// The title is built from the parent's title: a parent titled "Editor" gives "About
		// Editor".
		shell.setText("About " + parent.getText());
		
		display = parent.getDisplay();
		
		Composite comp = getComposite();
		// Registers the composite as a user of the manager's cached resources, such as the images
		// loaded in getComposite().
		SWTResourceManager.registerResourceUser(comp);
		
		shell.layout();
		comp.pack();
		// pack() resizes the shell to the layout's preferred size, so the fixed 450x300 set on the
		// composite does not decide the final size.
		shell.pack();
		shell.open();
		
		// Nested event loop: open() returns only after the shell is disposed, and it sleeps while
		// no events are queued.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}
	
	private Composite getComposite() {
		// The composite is built only on the first call; later calls return the same instance.
		if(composite == null) {
			composite = new Composite(shell, SWT.NONE);
			GridLayout compositeLayout = new GridLayout();
			compositeLayout.makeColumnsEqualWidth = true;
			// Rows are caption/value pairs; widgets that span both columns take a whole row.
			compositeLayout.numColumns = 2;
			composite.setLayout(compositeLayout);
			composite.setSize(450, 300);
			Icon = new Label(composite, SWT.READ_ONLY);
			GridData IconLData = new GridData();
			IconLData.horizontalSpan = 2;
			// The icon fills both columns for several rows, so the widgets that follow start below
			// it.
			IconLData.verticalSpan = 15;
			IconLData.horizontalAlignment = GridData.CENTER;
			Icon.setLayoutData(IconLData);
			// The image is loaded through the manager by a classpath-relative path.
			Icon.setImage(SWTResourceManager.getImage("com/Zalvizo/LangPackTranslator/GUI/Icon.png"));
			
			name = new Text(composite, SWT.READ_ONLY | SWT.WRAP);
			GridData nameLData = new GridData();
			nameLData.horizontalAlignment = GridData.CENTER;
			nameLData.horizontalSpan = 2;
			name.setLayoutData(nameLData);
			name.setText("-=[ FLEI - MTK LangPack Editor/Importer/Exporter ]=-");
			// A read-only Text is used for the title; its background is set to match the
			// surrounding labels.
			name.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			
			versionText = new Label(composite, SWT.READ_ONLY);
			GridData versionTextLData = new GridData();
			versionTextLData.horizontalAlignment = GridData.END;
			versionText.setLayoutData(versionTextLData);
			versionText.setText("Version:");
			
			version = new Label(composite, SWT.READ_ONLY);
			GridData versionLData = new GridData();
			version.setLayoutData(versionLData);
			version.setText("1.06 [16.01.2011]");
			
			authorText = new Label(composite, SWT.READ_ONLY);
			GridData authorTextLData = new GridData();
			authorTextLData.horizontalAlignment = GridData.END;
			authorText.setLayoutData(authorTextLData);
			authorText.setText("Author:");
			
			Author = new Label(composite, SWT.READ_ONLY);
			// This label has no layout data, so it uses the default left alignment in the value
			// column.
			Author.setText("devuser");
			
			Label webText = new Label(composite, SWT.READ_ONLY);
			GridData webTextLData = new GridData();
			webTextLData.horizontalAlignment = GridData.END;
			webText.setLayoutData(webTextLData);
			webText.setText("Web page:");
			final Link web = new Link(composite, SWT.READ_ONLY);
			// Link shows only the text between the anchor tags, as a clickable link.
			web.setText("<A>http://langpack-editor.example/</A>");
			// Only a normal selection opens the page; default selection does nothing.
			web.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetDefaultSelected(SelectionEvent evnt) {
				}
				@Override
				public void widgetSelected(SelectionEvent evt) {
					String url = "http://langpack-editor.example/";
					try {
					    // Any IOException from the browser launch is printed, and the dialog stays
					    // open.
					    Desktop.getDesktop().browse(URI.create(url));
					} catch (IOException e) {
					    e.printStackTrace();
					}
				}
			});
			
			Label contactText = new Label(composite, SWT.READ_ONLY);
			GridData contactTextLData = new GridData();
			contactTextLData.horizontalAlignment = GridData.END;
			contactText.setLayoutData(contactTextLData);
			contactText.setText("E-mail:");
			Link emailLink = new Link(composite, SWT.READ_ONLY);
			emailLink.setText("<A>Write a message</A>");
			emailLink.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetDefaultSelected(SelectionEvent evnt) {
				}
				@Override
				public void widgetSelected(SelectionEvent evt) {
					String url = "http://langpack-editor.example/contact.html";
					try {
					    Desktop.getDesktop().browse(URI.create(url));
					} catch (IOException e) {
					    e.printStackTrace();
					}
				}
			});
				
			Label thanksText = new Label(composite, SWT.READ_ONLY);
			GridData thanksTextLData = new GridData();
			thanksTextLData.horizontalAlignment = GridData.END;
			thanksText.setLayoutData(thanksTextLData);
			thanksText.setText("Thanks to:");
			
			Label people = new Label(composite, SWT.READ_ONLY);
			// The trailing spaces widen this label and so the value column.
			people.setText("Jane Doe, community-forum.example      ");
			
			Label donateText = new Label(composite, SWT.READ_ONLY);
			GridData donateTextLData = new GridData();
			donateTextLData.horizontalAlignment = GridData.CENTER;
			donateTextLData.horizontalSpan = 2;
			// The extra rows this caption spans push the donate button further down.
			donateTextLData.verticalSpan = 7;
			donateText.setLayoutData(donateTextLData);
			donateText.setForeground(display.getSystemColor(SWT.COLOR_DARK_GREEN));
			donateText.setText("Please donate:");
			
			Button donate = new Button(composite, SWT.NONE);
			GridData donateLData = new GridData();
			donateLData.horizontalSpan = 2;
			donateLData.verticalSpan = 20;
			donateLData.horizontalAlignment = GridData.CENTER;
			donate.setLayoutData(donateLData);
			donate.setImage(SWTResourceManager.getImage("com/Zalvizo/LangPackTranslator/GUI/donate_small.gif"));
			// Gives the button keyboard focus when the window first appears.
			donate.setFocus();
			donate.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetDefaultSelected(SelectionEvent event) {
				}
				@Override
				public void widgetSelected(SelectionEvent event) {
					String url = "http://langpack-editor.example/donate.html";
					try {
					    Desktop.getDesktop().browse(URI.create(url));
					} catch (IOException e) {
					    e.printStackTrace();
					}
				}
			});
		}
		return composite;
	}

}
