/*
 * Asks the user, in a modal window, for a hexadecimal scat offset and returns it as a long. open
 * builds a prompt, a text field prefilled with 0x and an OK button, then blocks in an event loop.
 * The OK listener validates through Translator.checkHEX, stores the parsed value in mScatOffset
 * and disposes the shell. Invalid input shows a warning and leaves the dialog open.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import com.Zalvizo.LangPackTranslator.Translator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ScatInputDialog extends Dialog {

	private Shell dialogShell;
	private Text scatOffset;
	private Label scatOffsetLabel;
	
	/**
	 * Stays -1 unless OK succeeds, so closing the window from the title bar returns -1.
	 */
	private long mScatOffset = -1;

	public ScatInputDialog(Shell parent, int style) {
		super(parent, style);
	}
	
	public long open() {
		Shell parent = getParent();
		dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		dialogShell.setText("Enter scat offset");
		dialogShell.setSize(213, 160);
		GridLayout dialogLayout = new GridLayout();
		dialogLayout.numColumns = 2;
		dialogShell.setLayout(dialogLayout);
		Label infoLabel = new Label(dialogShell, SWT.READ_ONLY);
		GridData infoLabelLData = new GridData();
		infoLabelLData.horizontalAlignment = GridData.CENTER;
		infoLabelLData.horizontalSpan = 2;
		infoLabelLData.heightHint = 30;
		infoLabel.setLayoutData(infoLabelLData);
		infoLabel.setText("Enter scat offset for the opened before file.");

		scatOffsetLabel = new Label(dialogShell, SWT.READ_ONLY);
		GridData scatOffsetLabelLData = new GridData();
		scatOffsetLabelLData.horizontalAlignment = GridData.END;
		scatOffsetLabel.setLayoutData(scatOffsetLabelLData);
		scatOffsetLabel.setText("Scat offset:");
		
		scatOffset = new Text(dialogShell, SWT.NONE);
		// The text starts with the 0x prefix that the parser below skips with substring(2).
		scatOffset.setText("0x");		
		GridData scatOffsetLData = new GridData();		
		scatOffsetLData.widthHint = 80;
		scatOffset.setLayoutData(scatOffsetLData);
		
		scatOffset.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
			}
			
			@Override
			public void focusGained(FocusEvent event) {
				// put the caret after the "0x" prefix
				int position = scatOffset.getText().length();
				scatOffset.setSelection(position, position);
				
			}
		});
		
		

		Button OK = new Button(dialogShell, SWT.NONE);
		GridData OKLData = new GridData();
		OKLData.horizontalSpan = 2;
		OKLData.grabExcessHorizontalSpace = true;
		OKLData.horizontalAlignment = GridData.CENTER;

		OK.setLayoutData(OKLData);
		OK.setText("OK");
		
		OK.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent event) {			
			
				if (Translator.checkHEX(scatOffset.getText())){
					// Drops the first two characters and reads the rest as base 16, so 0x1A2B
					// gives 6699; digits beyond the signed 64-bit range make parseLong throw
					// NumberFormatException.
					mScatOffset = Long.parseLong(scatOffset.getText().substring(2),16);
					dialogShell.dispose();
				} else {
					// The warning is modal to the dialog, and the shell is not disposed, so the
					// user can correct the entry and press OK again.
					MessageBox message = new MessageBox(dialogShell, SWT.ICON_WARNING | SWT.OK);
					message.setText("Error");
					message.setMessage("Wrong scat offset format");
					message.open();
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		dialogShell.layout();
		dialogShell.pack();
		dialogShell.setLocation(getParent().toDisplay(100, 100));
		dialogShell.open();
		Display display = dialogShell.getDisplay();
		while (!dialogShell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return mScatOffset;
	}
}
