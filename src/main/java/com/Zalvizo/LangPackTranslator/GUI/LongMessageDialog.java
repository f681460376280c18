/*
 * Shows a modal window with a short message, a scrollable read-only area for long extra text, and
 * Ok and Cancel buttons, then reports which button closed it. The four-argument constructor
 * reflows the extra text into 64-character rows. open builds the shell, asks getComposite for the
 * content and blocks in an event loop until the shell is disposed. The button listeners share the
 * result field with open: Ok sets it to true before disposing, while Cancel or closing the window
 * leaves it false.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import com.cloudgarden.resource.SWTResourceManager;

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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Creates modal dialog window for displaying of the long messages.
 *
 */
public class LongMessageDialog extends Dialog {

	/**
	 * Read by open after the loop ends; only the Ok button sets it to true.
	 */
	private boolean result = false;

	private Shell shell;
	private Label mText;
	private Text mExtraText;

	
	private String mCaptionLabel;

	private String mMessage;
	private String mExtraMessage;
	private Composite composite;
	private Display display;

	public LongMessageDialog(Shell parent, int style) {
		super(parent, style);
		// Empty defaults give the widgets text even when this constructor is used on its own.
		setCaptionLabel("");
		setExtraMessage("");
		setMessage("");
	}

	public LongMessageDialog(Shell parent, String mCaptionText, String mMessage, String mExtraMessage) {
		this(parent, SWT.NONE);
		setCaptionLabel(mCaptionText);
		String mContent = "";
		// break the extra message into rows of 64 characters
		for (String mStringRow : mExtraMessage.split("(?<=\\G.{64})")){
			mContent += mStringRow+"\n";
		}
		setExtraMessage(mContent);
		setMessage(mMessage);

	}

	/**
	 * Returns true only if Ok was pressed. The shell and display are assigned before getComposite
	 * runs, because the content is built into that shell and uses that display for its background
	 * color.
	 */
	public boolean open() {
		Shell parent = getParent();
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(getCaptionLabel());

		display = parent.getDisplay();		

		Composite comp = getComposite();
		
		SWTResourceManager.registerResourceUser(comp);

		shell.layout();
		comp.pack();
		shell.pack();
		shell.open();

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		return result;
	}

	/**
	 * Builds the widgets on the first call and returns the same composite on later calls.
	 */
	private Composite getComposite() {
		if (composite == null) {
			
			composite = new Composite(shell, SWT.NONE);			
			GridLayout compositeLayout = new GridLayout();
			compositeLayout.makeColumnsEqualWidth = true;			
			// Two equal-width columns: the message and the extra text span both, while Ok sits
			// right-aligned in the left column and Cancel left-aligned in the right one, so the
			// buttons meet at the middle.
			compositeLayout.numColumns = 2;
			compositeLayout.marginWidth = 20;
			compositeLayout.marginHeight = 20;
			composite.setLayout(compositeLayout);

			{
				mText = new Label(composite, SWT.READ_ONLY | SWT.CENTER);
				GridData mTextLData = new GridData();
				mTextLData.horizontalAlignment = SWT.BEGINNING;
				mTextLData.horizontalSpan = 2;
				mText.setLayoutData(mTextLData);
				mText.setText(getMessage());
			}
			{
				mExtraText = new Text(composite, SWT.READ_ONLY | SWT.V_SCROLL | SWT.CENTER);
				GridData mExtraTextLData = new GridData();
				mExtraTextLData.horizontalAlignment = SWT.FILL;
				mExtraTextLData.horizontalSpan = 2;
				mExtraTextLData.verticalIndent = 20;
				// The minimum and the hint are both 300 pixels, so the extra text keeps a
				// fixed-height area and longer content scrolls.
				mExtraTextLData.minimumHeight = 300;
				mExtraTextLData.heightHint = 300;
				mExtraText.setLayoutData(mExtraTextLData);
				mExtraText.setText(getExtraMessage());
				// The widget background color makes the read-only text look like part of the
				// window.
				mExtraText.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			}
			
			{
				Button mButtonOk = new Button(composite, SWT.PUSH);
				GridData mButtonOkLData = new GridData();
				mButtonOkLData.horizontalAlignment = GridData.END;			
				mButtonOkLData.widthHint = 80;
				mButtonOkLData.heightHint = 26;
				mButtonOkLData.verticalIndent = 20;
				mButtonOk.setLayoutData(mButtonOkLData);
				mButtonOk.setText("Ok");
				
				
				mButtonOk.addSelectionListener(new SelectionListener() {
					
					@Override
					public void widgetSelected(SelectionEvent event) {
						
							result = true;
							shell.dispose();						
						
					}
					
					@Override
					public void widgetDefaultSelected(SelectionEvent event) {
					}
				});
			}
			{
				Button mButtonCancel = new Button(composite, SWT.PUSH);
				GridData mButtonCancelLData = new GridData();
				mButtonCancelLData.horizontalAlignment = SWT.BEGINNING;
				mButtonCancelLData.widthHint = 80;
				mButtonCancelLData.heightHint = 26;
				mButtonCancelLData.verticalIndent = 20;
				mButtonCancel.setLayoutData(mButtonCancelLData);
				mButtonCancel.setText("Cancel");
				
				mButtonCancel.addSelectionListener(new SelectionListener() {
					
					@Override
					public void widgetSelected(SelectionEvent event) {						
							shell.dispose();						
						
					}
					
					@Override
					public void widgetDefaultSelected(SelectionEvent event) {
					}
				});
			}			
			
		}
		return composite;
	}	

	/**
	 * Set caption of the dialog window.
	 */
	public void setCaptionLabel(String captionLabel) {
		mCaptionLabel = captionLabel;
	}

	/**
	 * Returns caption of the dialog window.
	 */
	public String getCaptionLabel() {
		return mCaptionLabel;
	}

	/**
	 * Set message label text.
	 */
	public void setMessage(String mText) {
		mMessage = mText;
	}

	/**
	 * Returns text of the message label.
	 */
	public String getMessage() {
		return mMessage;
	}

	/**
	 * Set extra message text.
	 */
	public void setExtraMessage(String mExtraText) {
		mExtraMessage = mExtraText;
	}

	/**
	 * Returns extra message text.
	 */
	public String getExtraMessage() {
		return mExtraMessage;
	}

}
