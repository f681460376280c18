/*
 * Builds and shows a modal legend window that explains the text styles and background colors of a
 * table. The constructor only stores the parent, style and an SWTGUI instance. open then creates
 * every widget, takes the sample colors from that SWTGUI object, and runs an event loop that
 * blocks until the user closes the window. Widgets sit in nested grid layouts: one outer group
 * holds a text style group and a background color group, and each of those is laid out as two
 * columns of a sample label followed by its description.
 */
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

public class HelpDialog extends Dialog {
	
	private Shell dialogShell;
	private Group groupTableLegend;
	private Label textSingleUsedPhrase;
	private Label textMultiusedPhrase;
	private Group groupTextColor;
	private Group groupTextBackgroundColor;
	private Label textModifiedPhrase;
	private Label singleUsedPhraseDescriptionText;
	private Label multiusedPhraseDescriptionText;
	private Label modifiedDescriptionText;
	
	/**
	 * Source of the sample colors; it must be non-null before open runs, since open calls its
	 * color getters directly.
	 */
	private SWTGUI swtgui;

	
	/**
	 * Stores the SWTGUI reference for later use by open; no widgets are created until open is
	 * called.
	 */
	public HelpDialog(Shell parent, int style, SWTGUI swtgui) {
		super(parent, style);
		this.swtgui = swtgui;
	}

	/**
	 * Blocks the caller until the dialog shell is disposed, which here means closing it from the
	 * title bar, since no button is added. Any exception raised while building or running is
	 * printed and swallowed, so callers get no signal of failure.
	 */
	public void open() {
		try {			
		
			Shell parent = getParent();
			// APPLICATION_MODAL keeps input away from the application's other windows while the
			// legend is open.
			dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			// The title repeats the parent shell's text as it is at the moment open runs.
			dialogShell.setText("Table Legend for " + getParent().getText());
			GridLayout dialogShellLayout = new GridLayout();
			dialogShellLayout.makeColumnsEqualWidth = true;
			dialogShell.setLayout(dialogShellLayout);			
			dialogShell.layout();
			dialogShell.pack();			
			// pack runs while the shell has no children, so the window size comes only from this
			// call, 590 by 340 pixels; added rows may not fit unless this size grows too.
			dialogShell.setSize(590, 340);
			{
				
				// The outer group fills and grabs space in both directions, so it stretches with
				// the shell.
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
					// Two columns mean children pair up in creation order: each sample label lands
					// in the left cell and the next label created becomes its description on the
					// right, so samples and descriptions must stay interleaved.
					groupTextColorLayout.numColumns = 2;
					groupTextColor.setLayout(groupTextColorLayout);
					GridData groupTextColorLData = new GridData();
					groupTextColorLData.grabExcessHorizontalSpace = true;
					groupTextColorLData.horizontalAlignment = GridData.FILL;
					groupTextColor.setLayoutData(groupTextColorLData);
					groupTextColor.setText("Text style");
					{
						// Sample with a plain white background and the default foreground,
						// standing for a phrase used once.
						textSingleUsedPhrase = new Label(groupTextColor, SWT.READ_ONLY);
						GridData textSingleUsedPhraseLData = new GridData();
						textSingleUsedPhraseLData.widthHint = 190;
						textSingleUsedPhraseLData.heightHint = 18;
						textSingleUsedPhrase.setLayoutData(textSingleUsedPhraseLData);
						textSingleUsedPhrase.setText("Example phrase");
						textSingleUsedPhrase.setBackground(getParent().getDisplay().getSystemColor(SWT.COLOR_WHITE));
						
					}
					{
						singleUsedPhraseDescriptionText = new Label(groupTextColor, SWT.READ_ONLY);
						GridData singleUsedPhraseDescriptionTextLData = new GridData();
						singleUsedPhraseDescriptionTextLData.widthHint = 249;
						singleUsedPhraseDescriptionTextLData.heightHint = 13;
						singleUsedPhraseDescriptionText.setLayoutData(singleUsedPhraseDescriptionTextLData);
						singleUsedPhraseDescriptionText.setText("Phrase is used just once");
					}
					{
						textMultiusedPhrase = new Label(groupTextColor, SWT.READ_ONLY);
						GridData textMultiusedPhraseLData = new GridData();
						textMultiusedPhraseLData.widthHint = 190;
						textMultiusedPhraseLData.heightHint = 18;
						textMultiusedPhrase.setLayoutData(textMultiusedPhraseLData);
						textMultiusedPhrase.setText("Multi-used phrase");
						textMultiusedPhrase.setBackground(getParent().getDisplay().getSystemColor(SWT.COLOR_WHITE));
						// The multi-used sample differs from the single-used one only by this
						// foreground color taken from SWTGUI.
						textMultiusedPhrase.setForeground(swtgui.getMULTI_USEDColor());						
					}
					{
						multiusedPhraseDescriptionText = new Label(groupTextColor, SWT.READ_ONLY);
						GridData multiusedPhraseDescriptionTextLData = new GridData();
						// This description has no size hints, so its width follows the length of
						// its text, which widens the right column.
						multiusedPhraseDescriptionText.setLayoutData(multiusedPhraseDescriptionTextLData);
						multiusedPhraseDescriptionText.setText("Phrase is used more than one time in different places");
					}
					
					Label textAlternativesPhrase = new Label(groupTextColor, SWT.READ_ONLY);
					GridData textAlternativesPhraseLData = new GridData();
					textAlternativesPhraseLData.widthHint = 190;
					textAlternativesPhraseLData.heightHint = 18;
					textAlternativesPhrase.setLayoutData(textAlternativesPhraseLData);
					textAlternativesPhrase.setText("Phrase with alternatives");
					textAlternativesPhrase.setBackground(getParent().getDisplay().getSystemColor(SWT.COLOR_WHITE));
					
					// Takes the first FontData entry of the label's current font and sets its
					// style to bold italic, then a new Font is built from it.
					FontData fd = textAlternativesPhrase.getFont().getFontData()[0]; fd.setStyle(SWT.BOLD | SWT.ITALIC);				
					// A Font made with new holds a system resource that SWT does not free on its
					// own.
					Font boldFont = new Font(getParent().getDisplay(), fd);				
					textAlternativesPhrase.setFont(boldFont);
					// The font is released with the label when the dialog closes.
					textAlternativesPhrase.addListener(SWT.Dispose, event -> boldFont.dispose());
					
					Label alternativesDescriptionText = new Label(groupTextColor, SWT.READ_ONLY);
					GridData alternativesDescriptionTextLData = new GridData();
					alternativesDescriptionText.setLayoutData(alternativesDescriptionTextLData);
					alternativesDescriptionText.setText("Alternative translations are available");
				}
				{
					// The background group also fills and grabs both directions, so it takes the
					// vertical room left under the text style group.
					groupTextBackgroundColor = new Group(groupTableLegend, SWT.NONE);
					GridLayout groupTextBackgroundColorLayout = new GridLayout();
					// Same two-column pairing as the text style group: every sample label must be
					// followed by its description.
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
						// descriptionLData by every description after the first. Changing one hint
						// resizes all rows that use it.
						GridData textSampleLData = new GridData();
						textModifiedPhrase = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						textSampleLData.widthHint = 190;
						textSampleLData.heightHint = 18;
						textModifiedPhrase.setLayoutData(textSampleLData);
						textModifiedPhrase.setText("Example phrase");
						// Each sample's background comes from a separate SWTGUI getter, one per
						// row: modified, very strong, strong, medium, weak, very weak and none.
						textModifiedPhrase.setBackground(swtgui.getMODIFIEDReferenceColor());
						
						GridData descriptionLData = new GridData();
						
						modifiedDescriptionText = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						descriptionLData.widthHint = 345;
						descriptionLData.heightHint = 13;
						// The modified description gets its own empty GridData, so its width
						// follows its text rather than the shared 345 by 13 hint.
						GridData modifiedDescriptionTextLData = new GridData();
						modifiedDescriptionText.setLayoutData(modifiedDescriptionTextLData);
						modifiedDescriptionText.setText("Phrase was modified by user");
						
						Label textVeryStrongReference = new Label(groupTextBackgroundColor, SWT.READ_ONLY);						
						textVeryStrongReference.setLayoutData(textSampleLData);
						textVeryStrongReference.setText("Example phrase");
						textVeryStrongReference.setBackground(swtgui.getVERY_STRONGReferenceColor());
						
						Label veryStrongDescriptionText = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						veryStrongDescriptionText.setLayoutData(descriptionLData);
						veryStrongDescriptionText.setText("Reference is very strong");
						
						
						Label textStrongReference = new Label(groupTextBackgroundColor, SWT.READ_ONLY);						
						textStrongReference.setLayoutData(textSampleLData);
						textStrongReference.setText("Example phrase");
						textStrongReference.setBackground(swtgui.getSTRONGReferenceColor());
						
						
						Label strongDescriptionText = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						strongDescriptionText.setLayoutData(descriptionLData);
						strongDescriptionText.setText("Reference is strong");
						
						Label textMediumReference = new Label(groupTextBackgroundColor, SWT.READ_ONLY);						
						textMediumReference.setLayoutData(textSampleLData);
						textMediumReference.setText("Example phrase");
						textMediumReference.setBackground(swtgui.getMEDIUMReferenceColor());
						
						
						Label mediumDescriptionText = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						mediumDescriptionText.setLayoutData(descriptionLData);
						mediumDescriptionText.setText("Reference is medium");
						
						Label textWeakReference = new Label(groupTextBackgroundColor, SWT.READ_ONLY);						
						textWeakReference.setLayoutData(textSampleLData);
						textWeakReference.setText("Example phrase");
						textWeakReference.setBackground(swtgui.getWEAKReferenceColor());
						
						
						Label weakDescriptionText = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						weakDescriptionText.setLayoutData(descriptionLData);
						weakDescriptionText.setText("Reference is weak");
						
						Label textVeryWeakReference = new Label(groupTextBackgroundColor, SWT.READ_ONLY);						
						textVeryWeakReference.setLayoutData(textSampleLData);
						textVeryWeakReference.setText("Example phrase");
						textVeryWeakReference.setBackground(swtgui.getVERY_WEAKReferenceColor());
						
						
						Label veryWeakDescriptionText = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						veryWeakDescriptionText.setLayoutData(descriptionLData);
						veryWeakDescriptionText.setText("Reference is very weak");
						
						
						Label textNoneReference = new Label(groupTextBackgroundColor, SWT.READ_ONLY);						
						textNoneReference.setLayoutData(textSampleLData);
						textNoneReference.setText("Example phrase");
						textNoneReference.setBackground(swtgui.getNONEReferenceColor());
						
						Label noneDescriptionText = new Label(groupTextBackgroundColor, SWT.READ_ONLY);
						noneDescriptionText.setLayoutData(descriptionLData);
						// This row also uses the shared 345-pixel width hint, so its longer text
						// does not widen the column.
						noneDescriptionText.setText("Phrase was not found in the reference language 1");
					}
				}
			}
			// toDisplay turns the point 100,100 in the parent's client area into screen
			// coordinates, so the dialog opens offset from the parent's top-left corner.
			dialogShell.setLocation(getParent().toDisplay(100, 100));
			dialogShell.open();
			Display display = dialogShell.getDisplay();
			// Standard SWT modal loop: it dispatches events and sleeps when idle until the shell
			// is disposed, which is what makes open block.
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
