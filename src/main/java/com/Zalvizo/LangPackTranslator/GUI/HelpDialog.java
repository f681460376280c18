package com.Zalvizo.LangPackTranslator.GUI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Modal legend for the phrase table. Each sample label is styled with a color or font the table
 * uses, and the label beside it says what that style means.
 */
public class HelpDialog extends Dialog {
	
	private Shell dialogShell;
	private Group groupTableLegend;
	private Label text2;
	private Label text3;
	private Group groupTextColor;
	private Group groupTextBackgroundColor;
	private Label textMultiusedPhraseColor;
	private Label multiusedPhraseDescriptionText;
	private Label text1;
	private Label text4;
	
	private SWTGUI swtgui;

	
	/**
	 * swtgui supplies every legend color, and open() calls its getters, so it must not be null.
	 */
	public HelpDialog(Shell parent, int style, SWTGUI swtgui) {
		super(parent, style);
		this.swtgui = swtgui;
	}

	/**
	 * Blocks until the window is closed by running its own event loop. Any exception is printed
	 * and not rethrown, so the caller cannot tell whether the dialog was shown.
	 */
	public void open() {
		try {			
		
			Shell parent = getParent();
			dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			dialogShell.setText("Table Legend for " + getParent().getText());
			GridLayout dialogShellLayout = new GridLayout();
			dialogShellLayout.makeColumnsEqualWidth = true;
			dialogShell.setLayout(dialogShellLayout);			
			// The shell is laid out and packed before it has any children, so the fixed 590x340
			// set below is the final size. Longer descriptions will not grow the window.
			dialogShell.layout();
			dialogShell.pack();			
			dialogShell.setSize(590, 340);
			{
				
				groupTableLegend = new Group(dialogShell, SWT.NONE);
				GridLayout groupTableLegendLayout = new GridLayout();
				groupTableLegendLayout.makeColumnsEqualWidth = true;
				groupTableLegend.setLayout(groupTableLegendLayout);
				GridData groupTableLegendLData = new GridData();
				groupTableLegendLData.horizontalAlignment = GridData.FILL;
				groupTableLegendLData.grabExcessHorizontalSpace = true;
				groupTableLegendLData.grabExcessVerticalSpace = true;
				groupTableLegendLData.verticalAlignment = GridData.FILL;
				groupTableLegend.setLayoutData(groupTableLegendLData);
				groupTableLegend.setText("Table Legend");
								
				{
					groupTextColor = new Group(groupTableLegend, SWT.NONE);
					GridLayout groupTextColorLayout = new GridLayout();
					// Two columns, filled row by row: each sample label must be created directly
					// before its description, or the pairs shift out of line.
					groupTextColorLayout.numColumns = 2;
					groupTextColor.setLayout(groupTextColorLayout);
					GridData groupTextColorLData = new GridData();
					groupTextColorLData.grabExcessHorizontalSpace = true;
					groupTextColorLData.horizontalAlignment = GridData.FILL;
					groupTextColor.setLayoutData(groupTextColorLData);
					groupTextColor.setText("Text style");
					{
						text2 = new Label(groupTextColor, SWT.READ_ONLY);
						GridData text2LData = new GridData();
						text2LData.widthHint = 190;
						text2LData.heightHint = 18;
						text2.setLayoutData(text2LData);
						text2.setText("Example phrase");
						// A plain white background means only the text color or font sets this
						// sample apart.
						text2.setBackground(getParent().getDisplay().getSystemColor(SWT.COLOR_WHITE));
						
					}
					{
						multiusedPhraseDescriptionText = new Label(groupTextColor, SWT.READ_ONLY);
						GridData multiusedPhraseDescriptionTextLData = new GridData();
						multiusedPhraseDescriptionTextLData.widthHint = 249;
						multiusedPhraseDescriptionTextLData.heightHint = 13;
						multiusedPhraseDescriptionText.setLayoutData(multiusedPhraseDescriptionTextLData);
						multiusedPhraseDescriptionText.setText("Phrase is used just once");
					}
					{
						text3 = new Label(groupTextColor, SWT.READ_ONLY);
						GridData text3LData = new GridData();
						text3LData.widthHint = 190;
						text3LData.heightHint = 18;
						text3.setLayoutData(text3LData);
						text3.setText("Multi-used phrase");
						text3.setBackground(getParent().getDisplay().getSystemColor(SWT.COLOR_WHITE));
						// Uses the same color the table gives to multi-used phrases, so the legend
						// follows any change made in SWTGUI.
						text3.setForeground(swtgui.getMULTI_USEDColor());						
					}
					{
						text1 = new Label(groupTextColor, SWT.READ_ONLY);
						GridData text1LData1 = new GridData();
						// Only the default GridData is applied here, so the long description sizes
						// itself to its text.
						text1.setLayoutData(text1LData1);
						text1.setText("Phrase is used more than one time in different places");
					}
					
					Label text11 = new Label(groupTextColor, SWT.READ_ONLY);
					GridData text11LData = new GridData();
					text11LData.widthHint = 190;
					text11LData.heightHint = 18;
					text11.setLayoutData(text11LData);
					text11.setText("Phrase with alternatives");
					text11.setBackground(getParent().getDisplay().getSystemColor(SWT.COLOR_WHITE));
					
					// Takes the first FontData entry of the label's current font and derives a
					// bold italic variant to mark phrases with alternatives.
					FontData fd = text11.getFont().getFontData()[0]; fd.setStyle(SWT.BOLD | SWT.ITALIC);				
					Font boldFont = new Font(getParent().getDisplay(), fd);				
					text11.setFont(boldFont);
					// The font is released with the label when the dialog closes.
					text11.addListener(SWT.Dispose, event -> boldFont.dispose());
					
					Label text12 = new Label(groupTextColor, SWT.READ_ONLY);
					GridData text1LData11 = new GridData();
					text12.setLayoutData(text1LData11);
					text12.setText("Alternative translations are available");
				}
				{
					groupTextBackgroundColor = new Group(groupTableLegend, SWT.NONE);
					GridLayout groupTextBackgroundColorLayout = new GridLayout();
					// Same two-column pairing as above: a colored sample followed by its
					// description.
					groupTextBackgroundColorLayout.numColumns = 2;
					groupTextBackgroundColor.setLayout(groupTextBackgroundColorLayout);
					GridData groupTextBackgroundColorLData = new GridData();
					groupTextBackgroundColorLData.horizontalAlignment = GridData.FILL;
					groupTextBackgroundColorLData.grabExcessHorizontalSpace = true;
					groupTextBackgroundColorLData.verticalAlignment = GridData.FILL;
					groupTextBackgroundColorLData.grabExcessVerticalSpace = true;
					groupTextBackgroundColor.setLayoutData(groupTextBackgroundColorLData);
					groupTextBackgroundColor.setText("Background color");
					{

						// This GridData is shared by every sample label in this group, and
						// text4LData by every description from text5 on. Changing one hint resizes
						// all rows that use it.
						GridData textMultiusedPhraseColorLData = new GridData();
						textMultiusedPhraseColor = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						textMultiusedPhraseColorLData.widthHint = 190;
						textMultiusedPhraseColorLData.heightHint = 18;
						textMultiusedPhraseColor.setLayoutData(textMultiusedPhraseColorLData);
						textMultiusedPhraseColor.setText("Example phrase");
						// Each background comes from the matching SWTGUI getter, one per reference
						// strength, plus the modified and not-found cases.
						textMultiusedPhraseColor.setBackground(swtgui.getMODIFIEDReferenceColor());
						
						GridData text4LData = new GridData();
						
						text4 = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						text4LData.widthHint = 345;
						text4LData.heightHint = 13;
						GridData text4LData1 = new GridData();
						text4.setLayoutData(text4LData1);
						text4.setText("Phrase was modified by user");
						
						Label textVeryStrongReference = new Label(groupTextBackgroundColor, SWT.READ_ONLY);						
						textVeryStrongReference.setLayoutData(textMultiusedPhraseColorLData);
						textVeryStrongReference.setText("Example phrase");
						textVeryStrongReference.setBackground(swtgui.getVERY_STRONGReferenceColor());
						
						Label text5 = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						text5.setLayoutData(text4LData);
						text5.setText("Reference is very strong");
						
						
						Label textStrongReference = new Label(groupTextBackgroundColor, SWT.READ_ONLY);						
						textStrongReference.setLayoutData(textMultiusedPhraseColorLData);
						textStrongReference.setText("Example phrase");
						textStrongReference.setBackground(swtgui.getSTRONGReferenceColor());
						
						
						Label text6 = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						text6.setLayoutData(text4LData);
						text6.setText("Reference is strong");
						
						Label textMediumReference = new Label(groupTextBackgroundColor, SWT.READ_ONLY);						
						textMediumReference.setLayoutData(textMultiusedPhraseColorLData);
						textMediumReference.setText("Example phrase");
						textMediumReference.setBackground(swtgui.getMEDIUMReferenceColor());
						
						
						Label text7 = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						text7.setLayoutData(text4LData);
						text7.setText("Reference is medium");
						
						Label textWeakReference = new Label(groupTextBackgroundColor, SWT.READ_ONLY);						
						textWeakReference.setLayoutData(textMultiusedPhraseColorLData);
						textWeakReference.setText("Example phrase");
						textWeakReference.setBackground(swtgui.getWEAKReferenceColor());
						
						
						Label text8 = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						text8.setLayoutData(text4LData);
						text8.setText("Reference is weak");
						
						Label textVeryWeakReference = new Label(groupTextBackgroundColor, SWT.READ_ONLY);						
						textVeryWeakReference.setLayoutData(textMultiusedPhraseColorLData);
						textVeryWeakReference.setText("Example phrase");
						textVeryWeakReference.setBackground(swtgui.getVERY_WEAKReferenceColor());
						
						
						Label text9 = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						text9.setLayoutData(text4LData);
						text9.setText("Reference is very weak");
						
						
						Label textNoneReference = new Label(groupTextBackgroundColor, SWT.READ_ONLY);						
						textNoneReference.setLayoutData(textMultiusedPhraseColorLData);
						textNoneReference.setText("Example phrase");
						textNoneReference.setBackground(swtgui.getNONEReferenceColor());
						
						Label text10 = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						text10.setLayoutData(text4LData);
						text10.setText("Phrase was not found in the reference language 1");
					}
				}
			}
			// Places the dialog 100 pixels right of and below the parent's client origin,
			// converted to display coordinates.
			dialogShell.setLocation(getParent().toDisplay(100, 100));
			dialogShell.open();
			Display display = dialogShell.getDisplay();
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
