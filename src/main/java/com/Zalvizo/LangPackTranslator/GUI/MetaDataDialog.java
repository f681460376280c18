/*
 * Asks the user, in a modal window with two checkboxes and a Save button, whether to save the BIN1
 * and BIN2 langpack settings, and returns the choice as a code. Each checkbox listener copies its
 * state into a matching flag, Save only disposes the shell, and open reads both flags after the
 * event loop ends. Closing the window from the title bar also ends the loop, so the code then
 * reflects whichever boxes were ticked at that moment.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class MetaDataDialog extends Dialog {

	private Shell dialogShell;
	private Composite compositeMetaData;
	private Button buttonSave;
	private Button buttonBIN2MetaData;
	private Button buttonBIN1;

	/**
	 * Both flags start true to match the checkboxes, which are also selected at first; a flag
	 * changes only when its box is clicked.
	 */
	private boolean saveBIN1 = true;
	private boolean saveBIN2 = true;
	
	public MetaDataDialog(Shell parent, int style) {
		super(parent, style);
	}
	
	/**
	 * Returns 0 for both, 1 for BIN1 only, 2 for BIN2 only and -1 for neither. An exception while
	 * building or running the dialog is printed and also yields -1, so callers cannot tell the two
	 * cases apart.
	 */
	public int open() {
		try {
			
			Shell parent = getParent();
			dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			dialogShell.setText("Choose settings to save");			
			GridLayout dialogShellLayout = new GridLayout();
			dialogShell.setLayout(dialogShellLayout);
			
			{
				// An empty composite with an empty GridData; it only takes the first row of the
				// one-column shell layout, above the checkboxes.
				compositeMetaData = new Composite(dialogShell, SWT.NONE);
				GridLayout compositeMetaDataLayout = new GridLayout();
				GridData compositeMetaDataLData = new GridData();				
				compositeMetaData.setLayoutData(compositeMetaDataLData);
				compositeMetaData.setLayout(compositeMetaDataLayout);				
			}
			{
				buttonBIN1 = new Button(dialogShell, SWT.CHECK | SWT.LEFT);				
				buttonBIN1.setSelection(true);
				GridData buttonBIN1LData = new GridData();
				buttonBIN1LData.horizontalAlignment = GridData.CENTER;
				buttonBIN1LData.grabExcessHorizontalSpace = true;
				buttonBIN1.setLayoutData(buttonBIN1LData);
				buttonBIN1.setText("Save BIN1 langpacks settings");
				buttonBIN1.addSelectionListener(new SelectionListener() {
					
					@Override
					public void widgetSelected(SelectionEvent event) {						
						MetaDataDialog.this.saveBIN1 = buttonBIN1.getSelection();
						
					}
					
					@Override
					public void widgetDefaultSelected(SelectionEvent event) {
					}
				});
			}
			{
				buttonBIN2MetaData = new Button(dialogShell, SWT.CHECK | SWT.LEFT);				
				buttonBIN2MetaData.setSelection(true);
				GridData buttonBIN2MetaDataLData = new GridData();
				buttonBIN2MetaDataLData.grabExcessHorizontalSpace = true;
				buttonBIN2MetaDataLData.horizontalAlignment = GridData.CENTER;
				buttonBIN2MetaData.setLayoutData(buttonBIN2MetaDataLData);
				buttonBIN2MetaData.setText("Save BIN2 langpacks settings");
				buttonBIN2MetaData.addSelectionListener(new SelectionListener() {
					
					@Override
					public void widgetSelected(SelectionEvent event) {
						MetaDataDialog.this.saveBIN2 = buttonBIN2MetaData.getSelection();
						
					}
					
					@Override
					public void widgetDefaultSelected(SelectionEvent event) {
					}
				});
			}						
			{
				buttonSave = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
				GridData buttonSaveLData = new GridData();
				buttonSaveLData.horizontalAlignment = GridData.CENTER;
				buttonSaveLData.verticalSpan = 10;
				buttonSaveLData.widthHint = 64;
				buttonSaveLData.heightHint = 27;
				buttonSave.setLayoutData(buttonSaveLData);
				buttonSave.setText("Save");
				buttonSave.setFocus();
				buttonSave.addSelectionListener(new SelectionListener() {					
					@Override
					public void widgetSelected(SelectionEvent event) {							
							// Disposing is enough to end the event loop in open; the flags already
							// hold the checkbox states, so nothing else is stored here.
							MetaDataDialog.this.dialogShell.dispose();
						
					}
					
					@Override
					public void widgetDefaultSelected(SelectionEvent event) {						
					}
				});
			}
			dialogShell.layout();
			dialogShell.pack();
			// Calling setSize after pack fixes the window at 213 by 160 pixels, whatever the
			// content's preferred size.
			dialogShell.setSize(213, 160);
			dialogShell.setLocation(getParent().toDisplay(100, 100));
			dialogShell.open();
			Display display = dialogShell.getDisplay();
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
			
			//both have been selected
			if (saveBIN1 && saveBIN2)
				return 0;
			
			//only bin1 has been selected
			if (saveBIN1)
				return 1;
			
			//only bin2 has been selected
			if (saveBIN2)
				return 2;
			
			//none have been selected
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

}
