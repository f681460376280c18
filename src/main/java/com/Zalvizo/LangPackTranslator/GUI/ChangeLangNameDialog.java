/*
 * Asks the user for a new language name, code and abbreviated code, showing each current value
 * beside an empty input field. The constructor stores the current values, and open() builds a
 * two-column grid of old-value labels and input fields. open() then blocks in an event loop until
 * the shell is disposed. The OK button copies the three inputs into the fields and disposes the
 * shell, so open() returns a LangNameData with the entered text. If the window is closed any other
 * way, open() returns null. The entries are not checked, so empty strings can be returned.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ChangeLangNameDialog extends Dialog {

	private Shell dialogShell;
	private Text mLangNameNewText;
	private Label mLangNameOldLabel;
	private Text mLangCodeNewText;
	private Label mLangCodeOldLabel;
	private Text mLangCodeAbbNewText;
	private Label mLangCodeAbbOldLabel;
    
	private String mLangName;
	private String mLangCode;
	private String mLangCodeAbb;
	/**
	 * Stays false when the window is closed from its title bar, which makes open() return null.
	 */
	private boolean mOKPressed = false;

	public ChangeLangNameDialog(Shell parent, int style, final String mLangName, final String mLangCode, final String mLangCodeAbb) {
		super(parent, style);
		this.mLangCode = mLangCode;
		this.mLangName = mLangName;
		this.mLangCodeAbb = mLangCodeAbb;
	}

	public LangNameData open() {
		Shell parent = getParent();
		dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		dialogShell.setText("Enter new name and codes of language");
		// This size is replaced when pack() is called further down.
		dialogShell.setSize(213, 160);
		GridLayout dialogLayout = new GridLayout();
		dialogLayout.numColumns = 2;
		dialogShell.setLayout(dialogLayout);

		Label oldDataLabel = new Label(dialogShell, SWT.READ_ONLY);
		GridData oldDataLabelLData = new GridData();
		oldDataLabelLData.horizontalAlignment = GridData.CENTER;
		oldDataLabel.setLayoutData(oldDataLabelLData);
		oldDataLabel.setText("Old data:");

		Label newDataLabel = new Label(dialogShell, SWT.READ_ONLY);
		GridData newDataLabelLData = new GridData();
		newDataLabelLData.horizontalAlignment = GridData.CENTER;
		newDataLabel.setLayoutData(newDataLabelLData);
		newDataLabel.setText("New data:");

		mLangNameOldLabel = new Label(dialogShell, SWT.READ_ONLY);
		GridData mLangNameOldLabelLData = new GridData();
		mLangNameOldLabelLData.horizontalAlignment = GridData.END;
		mLangNameOldLabel.setLayoutData(mLangNameOldLabelLData);
		// SWT's Label.setText rejects null, so the name and both codes passed to the constructor
		// must not be null.
		mLangNameOldLabel.setText(mLangName);
		
		mLangNameNewText = new Text(dialogShell, SWT.NONE);
		GridData mLangNameLData = new GridData();
		mLangNameLData.widthHint = 150;
		mLangNameNewText.setLayoutData(mLangNameLData);
		// Input lengths are capped at 20 for the name, 7 for the code and 5 for the abbreviated
		// code.
		mLangNameNewText.setTextLimit(20);

		mLangCodeOldLabel = new Label(dialogShell, SWT.READ_ONLY);
		GridData mLangCodeOldLabelLData = new GridData();
		mLangCodeOldLabelLData.horizontalAlignment = GridData.END;
		mLangCodeOldLabel.setLayoutData(mLangCodeOldLabelLData);
		mLangCodeOldLabel.setText(mLangCode);
		
		mLangCodeNewText = new Text(dialogShell, SWT.NONE);
		GridData mLangCodeNewTextLData = new GridData();
		mLangCodeNewTextLData.widthHint = 150;
		mLangCodeNewText.setLayoutData(mLangCodeNewTextLData);
		mLangCodeNewText.setTextLimit(7);

		mLangCodeAbbOldLabel = new Label(dialogShell, SWT.READ_ONLY);
		GridData mLangCodeAbbOldLabelLData = new GridData();
		mLangCodeAbbOldLabelLData.horizontalAlignment = GridData.END;
		mLangCodeAbbOldLabel.setLayoutData(mLangCodeAbbOldLabelLData);
		mLangCodeAbbOldLabel.setText(mLangCodeAbb);
		
		mLangCodeAbbNewText = new Text(dialogShell, SWT.NONE);
		GridData mLangCodeAbbNewTextLData = new GridData();
		mLangCodeAbbNewTextLData.widthHint = 150;
		mLangCodeAbbNewText.setLayoutData(mLangCodeAbbNewTextLData);
		mLangCodeAbbNewText.setTextLimit(5);
		
		Button OK = new Button(dialogShell, SWT.NONE);
		GridData OKLData = new GridData();
		// OK spans both columns and is centred below the input rows.
		OKLData.horizontalSpan = 2;
		OKLData.grabExcessHorizontalSpace = true;
		OKLData.horizontalAlignment = GridData.CENTER;
		OK.setLayoutData(OKLData);
		OK.setText("OK");
		OK.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}
			@Override
			public void widgetSelected(SelectionEvent event) {
				mOKPressed = true;
				// The text must be read before dispose(), because a disposed Text widget can no
				// longer be queried.
				mLangName = mLangNameNewText.getText();
				mLangCode = mLangCodeNewText.getText();
				mLangCodeAbb = mLangCodeAbbNewText.getText();
				// Disposing the shell ends the event loop in open().
				dialogShell.dispose();
			}
		});
		dialogShell.layout();
		dialogShell.pack();

		// Places the dialog 100 pixels right of and below the parent's client origin, converted to
		// screen coordinates.
		dialogShell.setLocation(getParent().toDisplay(100, 100));
		dialogShell.open();

		Display display = dialogShell.getDisplay();
		while (!dialogShell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		
		if (mOKPressed)
			return new LangNameData(mLangName, mLangCode, mLangCodeAbb);
		else
			return null;
	}
}
