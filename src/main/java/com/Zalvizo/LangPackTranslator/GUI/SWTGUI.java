/*
 * Builds and drives the main window of an editor that reads language packs out of two flash image
 * files, shows their phrases side by side in a virtual table, and writes edited or translated
 * languages back. User actions go to a Translator, which calls back the public setters, getters
 * and enable methods here to fill fields, size the table and unlock menus. The static display and
 * shell must exist before construction. View and search options live in a small binary settings
 * file rewritten on each toggle. File names and offsets go to a metadata file written after every
 * successful open and read again at startup.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import com.Zalvizo.LangPackTranslator.LERandomAccessFile;
import com.Zalvizo.LangPackTranslator.Searcher.LangPackData;
import com.Zalvizo.LangPackTranslator.Translator;
import com.Zalvizo.LangPackTranslator.TranslatorMode;
import com.cloudgarden.resource.SWTResourceManager;

import java.awt.Desktop;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Composite that fills the shell, one instance per run. The shell and display are static, so every
 * listener and dialog shares the window that main creates before the constructor runs.
 */
public class SWTGUI extends Composite {
	/**
	 * Set by main before construction. The constructor passes it to Translator and every dialog
	 * uses it as parent, so a null here would reach both.
	 */
	private static Shell shell;
	private static Display display;
	/**
	 * Relative file names. getSettingsFile and saveDefMetaData prefix them with getSettingsPath,
	 * or use them bare when that path is null.
	 */
	private static String settingsFileName = "flei.ini";
	private static String metaDataFileName = "save.ini";
	/**
	 * Compared with File.separatorChar to choose which separator to search for and append when
	 * building the settings directory path.
	 */
	public static char slashLinux = '/';
	public static char slashWindows = '\\';
	/**
	 * First command-line argument, if any. getSettingsPath returns it unchanged when the class
	 * location cannot be resolved, so file names are appended to it with no separator added.
	 */
	private static String exePath;

	/**
	 * The widgets below are created once by initGUI. Translator reads and fills many of them
	 * through the public getters and setters near the end of the class.
	 */
	private Combo comboBIN1ScatOffset;
	private Button buttonCaseSensitiveSearch;
	private Button buttonChangeLangNameBIN1;
	private Button buttonChangeLangNameBIN2;
	private Spinner spinnerRow;
	private Button buttonFind;
	private Button buttonSearchOnTheFly;
	private Button buttonExactPhrase;
	private Button buttonNextAltPhrases;
	private Button buttonSaveBIN1;
	private Button buttonSaveBIN2;
	private Text textSearch;
	private Group groupTableEdit;
	private Text expLangSize;
	private Text refLang1Size;
	private Text impLangSize;
	private Text refLang2Size;
	private Text translatedLangSize;
	private Text translatedLangDiff;
	private Text correctedLangSize;
	private Text correctedLangDiff;
	private Group groupBIN1LangSize;
	private Group groupBIN1CorrectedLangSize;
	private MenuItem donateMenuItem;
	private MenuItem askMultiusedChangeMenuItem;
	private Menu multiUsedMenu;
	private Menu settingsMenu;
	private MenuItem settingsMenuItem;
	private MenuItem showReference1LangMenuItem;
	private MenuItem removeDuplicatePhrasesMenuItem;
	private MenuItem removeQuotesMenuItem;
	private MenuItem replaceAllMultiusedChangeMenuItem;
	private MenuItem replaceOneMultiusedChangeMenuItem;
	private MenuItem multiUsedMenuItem;
	private MenuItem autoSearchMenuItemLP1;
	private MenuItem autoSearchMenuItemLP2;
	private MenuItem RemoveQuotesAllLang;
	private MenuItem RemoveQuotesRef1Lang;
	private MenuItem RemoveQuotesRef2Lang;
	private MenuItem RemoveQuotesExpLang;
	private MenuItem RemoveQuotesImpLang;
	private MenuItem RemoveDuplicatesAllLang;
	private MenuItem RemoveDuplicatesRef1Lang;
	private MenuItem RemoveDuplicatesRef2Lang;
	private MenuItem RemoveDuplicatesExpLang;
	private MenuItem RemoveDuplicatesImpLang;
	private Group groupBIN2LangSize;
	private Group groupBIN2TransLangSize;
	private Combo comboBIN2ScatOffset;
	private Table tablePhrases;
	private Text textPhraseRef2;
	private Text textPhraseRef1;
	private Text textPhraseExp;
	private Text textPhraseImp;
	private Group groupBIN1PhraseRefCount;
	private Group groupBIN2PhraseRefCount;
	private Group groupBIN1scatOffset;
	private Group groupBIN2scatOffset;
	private Text textBIN1LangOffset2;
	private Text textBIN1LangOffset1;
	private Text textBIN2LangOffset2;
	private Text textBIN2LangOffset1;
	private Group groupBIN1LanguagesOffset;
	private Group groupBIN2LanguagesOffset;
	private Text textBIN1IndOffset2;
	private Text textBIN1IndOffset1;
	private Text textBIN2IndOffset2;
	private Text textBIN2IndOffset1;
	private Group groupBIN1Indexes;
	private Group groupBIN2Indexes;
	private Menu menuBar;
	private Text labelBIN1PhraseNum2;
	private Text labelBIN1PhraseNum1;
	private Text labelBIN2PhraseNum2;
	private Text labelBIN2PhraseNum1;
	private Group groupBIN1PhraseNum;
	private Group groupBIN2PhraseNum;
	private Combo textBIN1TableOffset2;
	private Combo textBIN1TableOffset;
	private Combo textBIN2TableOffset2;
	private Combo textBIN2TableOffset;
	private Group groupBIN1TableOffset;
	private Group groupBIN2TableOffset;
	private Label labelBIN1Export;
	private Label labelBIN1Reference;
	private Label labelBIN2Export;
	private Label labelBIN2Reference;
	private Group groupLanguageBIN1;
	private Group groupLanguageBIN2;
	private Text textBIN1Filename;
	private Text textBIN2Filename;
	private Button buttonBIN1Read;
	private Button buttonBIN1Open;
	private Button buttonBIN2Read;
	private Button buttonBIN2Open;
	private MenuItem aboutMenuItem;
	private MenuItem contentsMenuItem;
	private Menu helpMenu;
	private Menu LangMenu;
	private Menu ViewMenu;
	private MenuItem LangMenuItem;
	private MenuItem SaveRef1MenuItem;
	private MenuItem SaveExpMenuItem;
	private MenuItem SaveRef2MenuItem;
	private MenuItem SaveTranslMenuItem;
	private MenuItem helpMenuItem;
	private MenuItem ViewMenuItem;
	private MenuItem ViewMenuShowBIN1;
	private MenuItem ViewMenuShowBIN2;
	private MenuItem ViewMenuShowTable;
	private MenuItem ViewMenuShowTableNavigation;
	private Group groupBIN1;
	private Group groupBIN2;
	private MenuItem exitMenuItem;
	private MenuItem saveMetaDataFileMenuItem;
	private MenuItem openMetaDataFileMenuItem;
	private Menu fileMenu;
	private MenuItem fileMenuItem;
	/**
	 * Language packs found in each image, sorted by fillLPTableOffsets. Position i matches combo
	 * entry i, shown as number i + 1, which getLangOffsetByIndex and getIndexByOffset rely on.
	 * Each stays null until its first fill, and while it is null the matching rename button stays
	 * disabled.
	 */
	Object[] comparableLang1TableOffsets;
	Object[] comparableLang2TableOffsets;
	private Translator translator;
	/**
	 * Row colours for phrase match strength and state. They are resolved once in initGUI and
	 * handed out through the get...Color methods; no widget here is painted with them.
	 */
	Color NONE;
	Color MODIFIED;
	Color VERY_WEAK;
	Color WEAK;
	Color MEDIUM;
	Color STRONG;
	Color VERY_STRONG;
	Color MULTI_USED;
	/**
	 * One editor shared by the read-only viewer, the text editor and the combo. setEditor replaces
	 * whatever control it held, and disposeEditor disposes the current one.
	 */
	private TableEditor editor;
	/**
	 * Column header texts. Both number columns carry the same label, so code finds columns by
	 * position through columnIndexes, not by header text.
	 */
	public static final String IndexInRef1Lang = "No",
			phraseRef1Lang = "Reference language 1",
			phraseRef2Lang = "Reference language 2",
			phraseTranslatedLang = "Language for import",
			offsetTranslatedPhrase = "Offset", IndexInTranslatedLang = "No";
	/**
	 * Choices for both scat offset combos; the first is preselected. The combos are editable, so
	 * any typed text is also what getBIN1ScatOffset and getBIN2ScatOffset return.
	 */
	private String[] mDefScatOffsets = { "0xF2000000", "0x0", "0xF4000000",
			"0x08000000" };
	/**
	 * Placeholders shown at start and put back by resetLangTableFields.
	 */
	private String mDefOffset = "0x00000000";
	private String mDefLangSize = "0 byte";
	private String mDefLangDiff = "0 symbols";
	private String mDefCount = "0";

	/**
	 * Maps logical columns to positions for the current table mode. switchTableMode updates it
	 * together with the columns, so the MeasureItem handler, the double-click handler and the
	 * editors all find the translated column.
	 */
	public ColumnIndexes columnIndexes = new ColumnIndexes();

	/**
	 * Header texts in the order FULL_MODE creates its six columns in addTableColumns.
	 */
	public static final String[] PROPS = { IndexInRef1Lang, phraseRef1Lang,
			phraseRef2Lang, phraseTranslatedLang, offsetTranslatedPhrase,
			IndexInTranslatedLang };

	/**
	 * Order matters here. The resource manager registration comes first, and Translator is built
	 * before initGUI so the listeners and the SetData handler find it. initTableEditor needs the
	 * table that initGUI creates. Settings are not restored here; main calls restoreSettings after
	 * the shell opens.
	 */
	public SWTGUI(Composite parent, int style) {
		super(parent, style);
		SWTResourceManager.registerResourceUser(this);
		translator = new Translator(shell, this);
		initGUI();
		initTableEditor();
	}

	/**
	 * Rewrites the whole settings file on every toggle. The file is truncated, then the values go
	 * out in the fixed order restoreSettings reads: one boolean, the multi-used policy as an int
	 * when a radio item is selected (0 ask, 1 replace all, 2 replace one), then eleven booleans. A
	 * new setting must be added at the same place in both methods. A file that cannot be opened is
	 * skipped silently.
	 */
	private void saveSettings() {
		LERandomAccessFile settings = getSettingsFile("rw", settingsFileName);
		try {
			if (settings != null) {
				// setLength(0) drops the bytes of an earlier, longer file, so no stale values
				// follow the new ones.
				settings.setLength(0);
				settings.writeBoolean(getShowRef1LangMenuItem().getSelection());
				if (getReplaceAskMultiusedChangeMenuItem().getSelection()) {
					settings.writeInt(0);
				} else if (getReplaceAllMultiusedChangeMenuItem()
						.getSelection()) {
					settings.writeInt(1);
				} else if (getReplaceOneMultiusedChangeMenuItem()
						.getSelection()) {
					settings.writeInt(2);
				}
				settings.writeBoolean(getViewMenuShowBIN1().getSelection());
				settings.writeBoolean(getViewMenuShowBIN2().getSelection());
				settings.writeBoolean(ViewMenuShowTableNavigation
						.getSelection());

				settings.writeBoolean(getViewMenuShowTable().getSelection());
				settings.writeBoolean(buttonSearchOnTheFly.getSelection());
				settings.writeBoolean(buttonExactPhrase.getSelection());
				settings.writeBoolean(autoSearchMenuItemLP1.getSelection());
				settings.writeBoolean(autoSearchMenuItemLP2.getSelection());
				settings.writeBoolean(getRemoveDuplicatePhrasesMenuItem()
						.getSelection());
				settings.writeBoolean(getRemoveQuotesMenuItem().getSelection());
				settings.writeBoolean(buttonCaseSensitiveSearch.getSelection());
				settings.close();
			}
		} catch (IOException e) {
			// Errors are only printed. The file keeps whatever was written before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * Reads the values in the order saveSettings writes them and applies each to its widget and,
	 * where one applies, to Translator or the layout. A missing file gives null and falls back to
	 * the defaults. A short file throws EOFException, which is an IOException, so the defaults
	 * then overwrite whatever was already restored.
	 */
	private void restoreSettings() {
		LERandomAccessFile settings = getSettingsFile("r", settingsFileName);
		try {
			if (settings != null) {
				getShowRef1LangMenuItem().setSelection(settings.readBoolean());
				translator.showUnusedRef1Lang(getShowRef1LangMenuItem()
						.getSelection());

				// SWT does not clear the other radio items when setSelection is called from code.
				// Cases 1 and 2 therefore clear the ask item, which the defaults select, by hand.
				// Any other value leaves the radio items as they are.
				switch (settings.readInt()) {
				case 0:
					getReplaceAskMultiusedChangeMenuItem().setSelection(true);
					break;
				case 1:
					getReplaceAllMultiusedChangeMenuItem().setSelection(true);
					getReplaceAskMultiusedChangeMenuItem().setSelection(false);
					break;
				case 2:
					getReplaceOneMultiusedChangeMenuItem().setSelection(true);
					getReplaceAskMultiusedChangeMenuItem().setSelection(false);
					break;
				}
				getViewMenuShowBIN1().setSelection(settings.readBoolean());
				getViewMenuShowBIN2().setSelection(settings.readBoolean());
				ViewMenuShowTableNavigation.setSelection(settings.readBoolean());
				// Group visibility is applied right after the three view flags are read, through
				// the same switch the menu items trigger.
				switchBINView(groupBIN1, getViewMenuShowBIN1(),
						"Master flash image file with language to edit or export");
				switchBINView(groupBIN2, getViewMenuShowBIN2(),
						"Master flash image file with language to be replaced");
				switchBINView(groupTableEdit, ViewMenuShowTableNavigation,
						"Languages table navigation");
				// The table has no group to collapse, so it is only shown or hidden.
				getViewMenuShowTable().setSelection(settings.readBoolean());
				getTablePhrases().setVisible(
						getViewMenuShowTable().getSelection());
				buttonSearchOnTheFly.setSelection(settings.readBoolean());
				buttonExactPhrase.setSelection(settings.readBoolean());
				autoSearchMenuItemLP1.setSelection(settings.readBoolean());
				translator.setLP1AutoSearchEnabled(autoSearchMenuItemLP1
						.getSelection());
				autoSearchMenuItemLP2.setSelection(settings.readBoolean());
				translator.setLP2AutoSearchEnabled(autoSearchMenuItemLP2
						.getSelection());
				getRemoveDuplicatePhrasesMenuItem().setSelection(
						settings.readBoolean());
				getRemoveQuotesMenuItem().setSelection(settings.readBoolean());
				buttonCaseSensitiveSearch.setSelection(settings.readBoolean());
				settings.close();
			} else {
				restoreDefaultSettings();
			}
		} catch (IOException e) {
			restoreDefaultSettings();
			e.printStackTrace();
		}
	}

	/**
	 * Used when there is no settings file or it cannot be read in full. It sets the view, search
	 * and language-reading options and turns autosearch on for both images in Translator as well.
	 * Search during input and exact phrase keep whatever state they already have.
	 */
	private void restoreDefaultSettings() {
		getShowRef1LangMenuItem().setSelection(true);
		getRemoveDuplicatePhrasesMenuItem().setSelection(false);
		getRemoveQuotesMenuItem().setSelection(true);
		getReplaceAskMultiusedChangeMenuItem().setSelection(true);
		buttonCaseSensitiveSearch.setSelection(false);
		getViewMenuShowTable().setSelection(true);
		getViewMenuShowBIN1().setSelection(true);
		getViewMenuShowBIN2().setSelection(true);
		ViewMenuShowTableNavigation.setSelection(true);
		switchBINView(groupBIN1, getViewMenuShowBIN1(),
				"Master flash image file with language to edit or export");
		switchBINView(groupBIN2, getViewMenuShowBIN2(),
				"Master flash image file with language to be replaced");
		switchBINView(groupTableEdit, ViewMenuShowTableNavigation,
				"Languages table navigation");
		autoSearchMenuItemLP1.setSelection(true);
		translator.setLP1AutoSearchEnabled(true);
		autoSearchMenuItemLP2.setSelection(true);
		translator.setLP2AutoSearchEnabled(true);
	}

	/**
	 * Returns the directory that holds the settings and metadata files, ending in the system
	 * separator; on failure it returns exePath as is. When running from a jar, the jar's directory
	 * is used. For /opt/app/tool.jar, "jar" is found at 14, and 14 + 3 equals the length 17. The
	 * last '/' is at 8, so the result is /opt/app/. Any other location, such as a classes
	 * directory, just gets the separator appended.
	 */
	private String getSettingsPath() {
		try {
			File settingsFile = Locate.getClassLocation(getClass());

			String path = settingsFile.getAbsolutePath();
			int jar = settingsFile.getAbsolutePath().lastIndexOf("jar");
			// when running from a jar, use the directory that contains it
			if (jar + 3 == settingsFile.getAbsolutePath().length()) {
				int slash;
				// The separator is the one this system's paths use: a slash on Linux and macOS,
				// a backslash on Windows.
				if (File.separatorChar == slashLinux) {
					slash = settingsFile.getAbsolutePath().lastIndexOf(
							slashLinux);
				} else {
					slash = settingsFile.getAbsolutePath().lastIndexOf(
							slashWindows);
				}
				path = settingsFile.getAbsolutePath().substring(0, slash);
			}
			if (File.separatorChar == slashLinux) {
				return new StringBuilder(path).append(slashLinux).toString();
			} else {
				return new StringBuilder(path).append(slashWindows).toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return exePath;
		}

	}

	/**
	 * Opens a file in the settings directory, or by its bare name when no directory is known. In
	 * mode "r" a missing file throws FileNotFoundException, which is printed and turned into null,
	 * and every caller treats null as no file. Mode "rw" creates the file.
	 */
	private LERandomAccessFile getSettingsFile(String mode, String fileName) {
		try {
			String settingsPath = getSettingsPath();
			if (settingsPath != null) {
				return new LERandomAccessFile(new StringBuilder(settingsPath)
						.append(fileName).toString(), mode);
			}
			return new LERandomAccessFile(fileName, mode);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds every widget in display order: the BIN1 group, the BIN2 group, the search bar, the
	 * phrase table, then the menu bar. Only after that does it attach the listeners of items
	 * created earlier. Everything runs inside one catch, so an exception stops building at that
	 * point and leaves a partial window with only a printed stack trace.
	 */
	private void initGUI() {
		try {
			// display is static and set by main, so it must exist before the composite is created.
			setBackground(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			Image icon = SWTResourceManager.getImage("com/Zalvizo/LangPackTranslator/GUI/Icon.png");
			if (icon != null) {
				shell.setImage(icon);
			}
			// Resolved before the table is created further down, so any row drawn later finds them
			// set.
			NONE = display.getSystemColor(SWT.COLOR_RED);
			VERY_WEAK = display.getSystemColor(SWT.COLOR_MAGENTA);
			WEAK = SWTResourceManager.getColor(255, 153, 0);
			MEDIUM = display.getSystemColor(SWT.COLOR_YELLOW);
			STRONG = display.getSystemColor(SWT.COLOR_DARK_GREEN);
			VERY_STRONG = display.getSystemColor(SWT.COLOR_GREEN);
			MULTI_USED = display.getSystemColor(SWT.COLOR_BLUE);
			MODIFIED = SWTResourceManager.getColor(229, 229, 229);

			GridLayout thisLayout = new GridLayout();
			setLayout(thisLayout);
			groupBIN1 = new Group(this, SWT.NONE);
			GridLayout groupBIN1Layout = new GridLayout();
			// Nine columns. The first row holds Open, Read, the scat group and the file name
			// spanning six cells, 1 + 1 + 1 + 6 = 9. The eight info groups below wrap into the
			// next row.
			groupBIN1Layout.numColumns = 9;
			groupBIN1.setLayout(groupBIN1Layout);
			GridData groupBIN1LData = new GridData();
			groupBIN1LData.horizontalAlignment = GridData.FILL;
			groupBIN1LData.verticalAlignment = GridData.FILL;
			groupBIN1LData.grabExcessHorizontalSpace = true;
			groupBIN1.setLayoutData(groupBIN1LData);
			groupBIN1
					.setText("Master flash image file with language to edit or export");
			{
				buttonBIN1Open = new Button(groupBIN1, SWT.PUSH | SWT.CENTER);
				GridData buttonBIN1OpenLData = new GridData();
				buttonBIN1OpenLData.horizontalAlignment = GridData.FILL;
				buttonBIN1Open.setLayoutData(buttonBIN1OpenLData);
				buttonBIN1Open.setText("Open");
			}
			{
				buttonBIN1Read = new Button(groupBIN1, SWT.PUSH | SWT.CENTER);
				GridData buttonBIN1ReadLData = new GridData();
				buttonBIN1ReadLData.horizontalAlignment = GridData.FILL;
				buttonBIN1Read.setLayoutData(buttonBIN1ReadLData);
				buttonBIN1Read.setText("Read");
			}
			{
				groupBIN1scatOffset = new Group(groupBIN1, SWT.NONE);
				GridLayout groupBIN1scatOffsetLayout = new GridLayout();
				groupBIN1scatOffsetLayout.makeColumnsEqualWidth = true;
				groupBIN1scatOffset.setLayout(groupBIN1scatOffsetLayout);
				GridData groupBIN1scatOffsetLData = new GridData();
				groupBIN1scatOffsetLData.horizontalAlignment = GridData.FILL;
				groupBIN1scatOffset.setLayoutData(groupBIN1scatOffsetLData);
				groupBIN1scatOffset.setText("Scat Offset");
				{
					comboBIN1ScatOffset = new Combo(groupBIN1scatOffset,
							SWT.NONE);
					GridData comboBIN1ScatOffsetLData = new GridData();
					comboBIN1ScatOffsetLData.horizontalAlignment = GridData.FILL;
					comboBIN1ScatOffset.setLayoutData(comboBIN1ScatOffsetLData);
					// BIN2 gets the same choices below. select(0) makes the first entry the text
					// getBIN1ScatOffset returns until the user changes it or metadata overwrites
					// it.
					for (String mScatOffset : mDefScatOffsets) {
						comboBIN1ScatOffset.add(mScatOffset);
					}
					comboBIN1ScatOffset.select(0);

				}
			}
			{
				textBIN1Filename = new Text(groupBIN1, SWT.NONE);
				GridData textBIN1FilenameLData = new GridData();
				textBIN1FilenameLData.horizontalSpan = 6;
				textBIN1FilenameLData.grabExcessHorizontalSpace = true;
				textBIN1FilenameLData.horizontalAlignment = GridData.FILL;
				textBIN1Filename.setLayoutData(textBIN1FilenameLData);
				// Placeholder only. Read passes whatever text is here to Translator, while Open
				// puts the chosen path here after a successful read.
				textBIN1Filename.setText("Master flash image file name");
			}

			{
				groupLanguageBIN1 = new Group(groupBIN1, SWT.NONE);
				GridLayout groupLanguageBIN1Layout = new GridLayout();
				groupLanguageBIN1.setLayout(groupLanguageBIN1Layout);
				GridData groupLanguageBIN1LData = new GridData();
				groupLanguageBIN1LData.horizontalAlignment = GridData.FILL;
				groupLanguageBIN1LData.verticalAlignment = GridData.FILL;
				groupLanguageBIN1.setLayoutData(groupLanguageBIN1LData);
				groupLanguageBIN1.setText("Languages");
				{
					labelBIN1Reference = new Label(groupLanguageBIN1, SWT.NONE);
					GridData labelBIN1ReferenceLData = new GridData();
					labelBIN1ReferenceLData.verticalSpan = 0;
					labelBIN1ReferenceLData.grabExcessVerticalSpace = true;
					labelBIN1Reference.setLayoutData(labelBIN1ReferenceLData);
					labelBIN1Reference.setText("Reference language:");
				}
				{
					labelBIN1Export = new Label(groupLanguageBIN1, SWT.NONE);
					GridData labelBIN1ExportLData = new GridData();
					labelBIN1ExportLData.verticalSpan = 0;
					labelBIN1ExportLData.grabExcessVerticalSpace = true;
					labelBIN1Export.setLayoutData(labelBIN1ExportLData);
					labelBIN1Export.setText("Language to edit/export:");
				}
			}
			{
				groupBIN1TableOffset = new Group(groupBIN1, SWT.NONE);
				GridLayout groupBIN1TableOffsetLayout = new GridLayout();
				groupBIN1TableOffsetLayout.makeColumnsEqualWidth = true;
				groupBIN1TableOffset.setLayout(groupBIN1TableOffsetLayout);
				GridData groupBIN1TableOffsetLData = new GridData();
				groupBIN1TableOffsetLData.horizontalAlignment = GridData.FILL;
				groupBIN1TableOffsetLData.verticalAlignment = GridData.FILL;
				groupBIN1TableOffset.setLayoutData(groupBIN1TableOffsetLData);
				groupBIN1TableOffset.setText("Table Offset (HEX)");
				{					
					// Editable drop-downs. fillLPTableOffsets fills both with "0xHEX - n. name"
					// entries, and getBIN1TableOffset1/2 cut the text at its first space, so plain
					// typed hex works as well.
					textBIN1TableOffset = new Combo(groupBIN1TableOffset,
							SWT.DROP_DOWN);
					GridData textBIN1TableOffsetLData = new GridData();
					textBIN1TableOffsetLData.horizontalAlignment = GridData.FILL;
					textBIN1TableOffsetLData.grabExcessHorizontalSpace = true;
					textBIN1TableOffsetLData.heightHint = 21;
					textBIN1TableOffsetLData.grabExcessVerticalSpace = true;
					textBIN1TableOffsetLData.minimumWidth = 100;
					textBIN1TableOffset.setLayoutData(textBIN1TableOffsetLData);
					textBIN1TableOffset.setText(mDefOffset);
				}
				{
					
					textBIN1TableOffset2 = new Combo(groupBIN1TableOffset,
							SWT.DROP_DOWN);
					GridData textBIN1TableOffset2LData = new GridData();
					textBIN1TableOffset2LData.grabExcessHorizontalSpace = true;
					textBIN1TableOffset2LData.horizontalAlignment = GridData.FILL;
					textBIN1TableOffset2LData.grabExcessVerticalSpace = true;
					textBIN1TableOffset2LData.minimumWidth = 100;
					textBIN1TableOffset2
							.setLayoutData(textBIN1TableOffset2LData);
					textBIN1TableOffset2.setText(mDefOffset);
				}
			}
			{
				groupBIN1PhraseRefCount = new Group(groupBIN1, SWT.NONE);
				GridLayout groupBIN1PhraseRefCountLayout = new GridLayout();
				groupBIN1PhraseRefCountLayout.makeColumnsEqualWidth = true;
				groupBIN1PhraseRefCount.setLayout(groupBIN1PhraseRefCountLayout);
				GridData groupBIN1PhraseRefCountLData = new GridData();
				groupBIN1PhraseRefCountLData.horizontalAlignment = GridData.FILL;
				groupBIN1PhraseRefCountLData.verticalAlignment = GridData.FILL;
				groupBIN1PhraseRefCount.setLayoutData(groupBIN1PhraseRefCountLData);
				groupBIN1PhraseRefCount.setText("Phrase ref count");
				{
					// The read-only count and offset fields below are written by Translator
					// through the getters; resetLangTableFields puts the placeholders back.
					textPhraseRef1 = new Text(groupBIN1PhraseRefCount, SWT.READ_ONLY
							| SWT.CENTER);
					GridData textPhraseRef1LData = new GridData();
					textPhraseRef1LData.horizontalAlignment = GridData.FILL;
					textPhraseRef1LData.grabExcessHorizontalSpace = true;
					textPhraseRef1LData.grabExcessVerticalSpace = true;
					textPhraseRef1.setLayoutData(textPhraseRef1LData);
					textPhraseRef1.setText(mDefCount);
				}
				{
					textPhraseExp = new Text(groupBIN1PhraseRefCount, SWT.READ_ONLY | SWT.CENTER);
					GridData textPhraseExpLData = new GridData();
					textPhraseExpLData.horizontalAlignment = GridData.FILL;
					textPhraseExpLData.grabExcessHorizontalSpace = true;
					textPhraseExpLData.grabExcessVerticalSpace = true;
					textPhraseExp.setLayoutData(textPhraseExpLData);
					textPhraseExp.setText(mDefCount);
				}
			}
			{
				groupBIN1PhraseNum = new Group(groupBIN1, SWT.NONE);
				GridLayout groupBIN1PhraseNumLayout = new GridLayout();
				groupBIN1PhraseNumLayout.makeColumnsEqualWidth = true;
				groupBIN1PhraseNum.setLayout(groupBIN1PhraseNumLayout);
				GridData groupBIN1PhraseNumLData = new GridData();
				groupBIN1PhraseNumLData.horizontalAlignment = GridData.FILL;
				groupBIN1PhraseNumLData.verticalAlignment = GridData.FILL;
				groupBIN1PhraseNum.setLayoutData(groupBIN1PhraseNumLData);
				groupBIN1PhraseNum.setText("Phrase count");
				{
					labelBIN1PhraseNum1 = new Text(groupBIN1PhraseNum,
							SWT.READ_ONLY | SWT.CENTER);
					GridData labelBIN1PhraseNum1LData = new GridData();
					labelBIN1PhraseNum1LData.grabExcessHorizontalSpace = true;
					labelBIN1PhraseNum1LData.horizontalAlignment = GridData.FILL;
					labelBIN1PhraseNum1LData.grabExcessVerticalSpace = true;
					labelBIN1PhraseNum1
							.setLayoutData(labelBIN1PhraseNum1LData);
					labelBIN1PhraseNum1.setText(mDefCount);
				}
				{
					labelBIN1PhraseNum2 = new Text(groupBIN1PhraseNum,
							SWT.READ_ONLY | SWT.CENTER);
					GridData labelBIN1PhraseNum2LData = new GridData();
					labelBIN1PhraseNum2LData.grabExcessHorizontalSpace = true;
					labelBIN1PhraseNum2LData.horizontalAlignment = GridData.FILL;
					labelBIN1PhraseNum2LData.grabExcessVerticalSpace = true;
					labelBIN1PhraseNum2
							.setLayoutData(labelBIN1PhraseNum2LData);
					labelBIN1PhraseNum2.setText(mDefCount);
				}
			}
			{
				groupBIN1Indexes = new Group(groupBIN1, SWT.NONE);
				GridLayout groupBIN1IndexesLayout = new GridLayout();
				groupBIN1IndexesLayout.makeColumnsEqualWidth = true;
				groupBIN1Indexes.setLayout(groupBIN1IndexesLayout);
				GridData groupBIN1IndexesLData = new GridData();
				groupBIN1IndexesLData.horizontalAlignment = GridData.FILL;
				groupBIN1IndexesLData.verticalAlignment = GridData.FILL;
				groupBIN1Indexes.setLayoutData(groupBIN1IndexesLData);
				groupBIN1Indexes.setText("Indexes Offset");
				{
					textBIN1IndOffset1 = new Text(groupBIN1Indexes, SWT.SINGLE
							| SWT.READ_ONLY | SWT.CENTER);
					GridData textBIN1IndOffset1LData = new GridData();
					textBIN1IndOffset1LData.horizontalAlignment = GridData.FILL;
					textBIN1IndOffset1LData.grabExcessHorizontalSpace = true;
					textBIN1IndOffset1LData.grabExcessVerticalSpace = true;
					textBIN1IndOffset1.setLayoutData(textBIN1IndOffset1LData);
					textBIN1IndOffset1.setText(mDefOffset);
				}
				{
					textBIN1IndOffset2 = new Text(groupBIN1Indexes, SWT.SINGLE
							| SWT.READ_ONLY | SWT.CENTER);
					GridData textBIN1IndOffset2LData = new GridData();
					textBIN1IndOffset2LData.horizontalAlignment = GridData.FILL;
					textBIN1IndOffset2LData.grabExcessHorizontalSpace = true;
					textBIN1IndOffset2LData.grabExcessVerticalSpace = true;
					textBIN1IndOffset2.setLayoutData(textBIN1IndOffset2LData);
					textBIN1IndOffset2.setText(mDefOffset);
				}
			}
			{
				groupBIN1LanguagesOffset = new Group(groupBIN1, SWT.NONE);
				GridLayout groupBIN1LanguagesOffsetLayout = new GridLayout();
				groupBIN1LanguagesOffsetLayout.makeColumnsEqualWidth = true;
				groupBIN1LanguagesOffset
						.setLayout(groupBIN1LanguagesOffsetLayout);
				GridData groupBIN1LanguagesOffsetLData = new GridData();
				groupBIN1LanguagesOffsetLData.verticalAlignment = GridData.FILL;
				groupBIN1LanguagesOffset
						.setLayoutData(groupBIN1LanguagesOffsetLData);
				groupBIN1LanguagesOffset.setText("Language Offset");
				{
					textBIN1LangOffset1 = new Text(groupBIN1LanguagesOffset,
							SWT.SINGLE | SWT.READ_ONLY | SWT.CENTER);
					GridData textBIN1LangOffset1LData = new GridData();
					textBIN1LangOffset1LData.horizontalAlignment = GridData.FILL;
					textBIN1LangOffset1LData.grabExcessHorizontalSpace = true;
					textBIN1LangOffset1LData.grabExcessVerticalSpace = true;
					textBIN1LangOffset1.setLayoutData(textBIN1LangOffset1LData);
					textBIN1LangOffset1.setText(mDefOffset);
				}
				{
					textBIN1LangOffset2 = new Text(groupBIN1LanguagesOffset,
							SWT.SINGLE | SWT.READ_ONLY | SWT.CENTER);
					GridData textBIN1LangOffset2LData = new GridData();
					textBIN1LangOffset2LData.horizontalAlignment = GridData.FILL;
					textBIN1LangOffset2LData.grabExcessHorizontalSpace = true;
					textBIN1LangOffset2LData.grabExcessVerticalSpace = true;
					textBIN1LangOffset2.setLayoutData(textBIN1LangOffset2LData);
					textBIN1LangOffset2.setText(mDefOffset);
				}
			}
			{
				groupBIN1LangSize = new Group(groupBIN1, SWT.NONE);
				GridLayout groupBIN1LangSizeLayout = new GridLayout();
				groupBIN1LangSizeLayout.makeColumnsEqualWidth = true;
				groupBIN1LangSize.setLayout(groupBIN1LangSizeLayout);
				groupBIN1LangSize.setText("Language size");
				GridData groupBIN1LangSizeLData = new GridData();
				groupBIN1LangSizeLData.verticalAlignment = GridData.FILL;
				groupBIN1LangSizeLData.widthHint = 99;
				groupBIN1LangSize.setLayoutData(groupBIN1LangSizeLData);
				{
					refLang1Size = new Text(groupBIN1LangSize, SWT.SINGLE
							| SWT.READ_ONLY | SWT.CENTER);
					refLang1Size.setText(mDefLangSize);
					GridData refLang1SizeLData = new GridData();
					refLang1SizeLData.horizontalAlignment = GridData.FILL;
					refLang1SizeLData.grabExcessHorizontalSpace = true;
					refLang1SizeLData.grabExcessVerticalSpace = true;
					refLang1Size.setLayoutData(refLang1SizeLData);
				}
				{
					expLangSize = new Text(groupBIN1LangSize, SWT.SINGLE
							| SWT.READ_ONLY | SWT.CENTER);
					expLangSize.setText(mDefLangSize);
					GridData expLangSizeLData = new GridData();
					expLangSizeLData.horizontalAlignment = GridData.FILL;
					expLangSizeLData.grabExcessHorizontalSpace = true;
					expLangSizeLData.grabExcessVerticalSpace = true;
					expLangSize.setLayoutData(expLangSizeLData);
				}
			}
			{
				groupBIN1CorrectedLangSize = new Group(groupBIN1, SWT.NONE);
				GridLayout groupBIN1CorrectedLangSizeLayout = new GridLayout();
				groupBIN1CorrectedLangSizeLayout.numColumns = 2;
				groupBIN1CorrectedLangSizeLayout.makeColumnsEqualWidth = true;
				groupBIN1CorrectedLangSize
						.setLayout(groupBIN1CorrectedLangSizeLayout);
				groupBIN1CorrectedLangSize.setText("Corrected language");
				GridData groupBIN1CorrectedLangSizeLData = new GridData();
				groupBIN1CorrectedLangSizeLData.verticalAlignment = GridData.FILL;
				groupBIN1CorrectedLangSizeLData.widthHint = 230;
				groupBIN1CorrectedLangSize
						.setLayoutData(groupBIN1CorrectedLangSizeLData);
				{
					correctedLangDiff = new Text(groupBIN1CorrectedLangSize,
							SWT.SINGLE | SWT.READ_ONLY | SWT.CENTER);
					{
						correctedLangDiff.setText(mDefLangDiff);
					}
					// Neutral background. setLangDiff later paints it green or red, and
					// resetLangTableFields restores this one.
					correctedLangDiff.setBackground(display
							.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
					GridData correctedLangDiffLData = new GridData();
					correctedLangDiffLData.horizontalAlignment = GridData.FILL;
					correctedLangDiffLData.grabExcessHorizontalSpace = true;
					correctedLangDiffLData.grabExcessVerticalSpace = true;
					correctedLangDiff.setLayoutData(correctedLangDiffLData);
				}
				{
					// Disabled until setSaveBIN1Enabled(true) runs while a BIN1 language list
					// exists. Clicking asks Translator to rename the exported language.
					buttonChangeLangNameBIN1 = new Button(
							groupBIN1CorrectedLangSize, SWT.PUSH
									| SWT.TOGGLE | SWT.CENTER);
					GridData buttonChangeLangNameBIN1LData = new GridData();
					buttonChangeLangNameBIN1LData.horizontalAlignment = GridData.BEGINNING;
					buttonChangeLangNameBIN1LData.verticalAlignment = GridData.BEGINNING;
					buttonChangeLangNameBIN1
							.setLayoutData(buttonChangeLangNameBIN1LData);
					buttonChangeLangNameBIN1.setText("Change name");
					buttonChangeLangNameBIN1.setEnabled(false);
					buttonChangeLangNameBIN1
							.addSelectionListener(new SelectionListener() {
								public void widgetDefaultSelected(
										SelectionEvent event) {

								}

								public void widgetSelected(SelectionEvent event) {
									translator
											.changeLangName(LangType.Exported);
								}
							});
				}
				{
					correctedLangSize = new Text(groupBIN1CorrectedLangSize,
							SWT.SINGLE | SWT.READ_ONLY | SWT.CENTER);
					correctedLangSize.setText(mDefLangSize);
					GridData correctedLangSizeLData = new GridData();
					correctedLangSizeLData.horizontalAlignment = GridData.FILL;
					correctedLangSizeLData.grabExcessHorizontalSpace = true;
					correctedLangSizeLData.grabExcessVerticalSpace = true;
					correctedLangSize.setLayoutData(correctedLangSizeLData);
				}
				{
					// Disabled until setSaveBIN1Enabled(true) is called. Clicking hands the
					// corrected language to Translator for writing.
					buttonSaveBIN1 = new Button(groupBIN1CorrectedLangSize,
							SWT.PUSH | SWT.TOGGLE | SWT.CENTER);
					GridData buttonSaveBIN1LData = new GridData();
					buttonSaveBIN1LData.horizontalAlignment = GridData.BEGINNING;
					buttonSaveBIN1LData.verticalAlignment = GridData.END;
					buttonSaveBIN1LData.grabExcessVerticalSpace = true;
					buttonSaveBIN1.setLayoutData(buttonSaveBIN1LData);
					buttonSaveBIN1.setText("Write to BIN1");
					buttonSaveBIN1.setEnabled(false);
					buttonSaveBIN1
							.addSelectionListener(new SelectionListener() {
								public void widgetDefaultSelected(
										SelectionEvent event) {

								}

								public void widgetSelected(SelectionEvent event) {
									translator.writeCorrectedLang();
								}
							});
				}
			}
			{
				groupBIN2 = new Group(this, SWT.NONE);
				GridLayout groupBIN2Layout = new GridLayout();
				// Same nine-column layout as BIN1, holding the import-side fields.
				groupBIN2Layout.numColumns = 9;
				groupBIN2.setLayout(groupBIN2Layout);
				GridData groupBIN2LData = new GridData();
				groupBIN2LData.horizontalAlignment = GridData.FILL;
				groupBIN2LData.verticalAlignment = GridData.FILL;
				groupBIN2LData.grabExcessHorizontalSpace = true;
				groupBIN2.setLayoutData(groupBIN2LData);
				groupBIN2
						.setText("Master flash image file with language to be replaced");
				{
					buttonBIN2Open = new Button(groupBIN2, SWT.PUSH | SWT.CENTER);
					GridData buttonBIN2OpenLData = new GridData();
					buttonBIN2OpenLData.horizontalAlignment = GridData.FILL;
					buttonBIN2Open.setLayoutData(buttonBIN2OpenLData);
					buttonBIN2Open.setText("Open");
				}
				{
					buttonBIN2Read = new Button(groupBIN2, SWT.PUSH | SWT.CENTER);
					GridData buttonBIN2ReadLData = new GridData();
					buttonBIN2ReadLData.horizontalAlignment = GridData.FILL;
					buttonBIN2Read.setLayoutData(buttonBIN2ReadLData);
					buttonBIN2Read.setText("Read");
				}
				{
					groupBIN2scatOffset = new Group(groupBIN2, SWT.NONE);
					GridLayout groupBIN2scatOffsetLayout = new GridLayout();
					groupBIN2scatOffsetLayout.makeColumnsEqualWidth = true;
					groupBIN2scatOffset.setLayout(groupBIN2scatOffsetLayout);
					GridData groupBIN2scatOffsetLData = new GridData();
					groupBIN2scatOffsetLData.horizontalAlignment = GridData.FILL;
					groupBIN2scatOffset.setLayoutData(groupBIN2scatOffsetLData);
					groupBIN2scatOffset.setText("Scat Offset");
					{
						comboBIN2ScatOffset = new Combo(groupBIN2scatOffset,
								SWT.NONE);
						GridData comboBIN2ScatOffsetLData = new GridData();
						comboBIN2ScatOffsetLData.horizontalAlignment = GridData.FILL;
						comboBIN2ScatOffset
								.setLayoutData(comboBIN2ScatOffsetLData);
						for (String mScatOffset : mDefScatOffsets) {
							comboBIN2ScatOffset.add(mScatOffset);
						}
						comboBIN2ScatOffset.select(0);
					}
				}
				{
					textBIN2Filename = new Text(groupBIN2, SWT.NONE);
					GridData textBIN2FilenameLData = new GridData();
					textBIN2FilenameLData.horizontalSpan = 6;
					textBIN2FilenameLData.grabExcessHorizontalSpace = true;
					textBIN2FilenameLData.horizontalAlignment = GridData.FILL;
					textBIN2Filename.setLayoutData(textBIN2FilenameLData);
					textBIN2Filename.setText("Master flash image file name");
				}
				{
					groupLanguageBIN2 = new Group(groupBIN2, SWT.NONE);
					GridLayout groupLanguageBIN2Layout = new GridLayout();
					groupLanguageBIN2.setLayout(groupLanguageBIN2Layout);
					GridData groupLanguageBIN2LData = new GridData();
					groupLanguageBIN2LData.horizontalAlignment = GridData.FILL;
					groupLanguageBIN2LData.verticalAlignment = GridData.FILL;
					groupLanguageBIN2.setLayoutData(groupLanguageBIN2LData);
					groupLanguageBIN2.setText("Languages");
					{
						labelBIN2Reference = new Label(groupLanguageBIN2, SWT.NONE);
						GridData labelBIN2ReferenceLData = new GridData();
						labelBIN2ReferenceLData.verticalSpan = 0;
						labelBIN2ReferenceLData.grabExcessVerticalSpace = true;
						labelBIN2Reference.setLayoutData(labelBIN2ReferenceLData);
						labelBIN2Reference.setText("Reference language:");
					}
					{
						labelBIN2Export = new Label(groupLanguageBIN2, SWT.NONE);
						GridData labelBIN2ExportLData = new GridData();
						labelBIN2ExportLData.verticalSpan = 0;
						labelBIN2ExportLData.grabExcessVerticalSpace = true;
						labelBIN2Export.setLayoutData(labelBIN2ExportLData);
						labelBIN2Export.setText("Language to be replaced:");
					}
				}
				{
					groupBIN2TableOffset = new Group(groupBIN2, SWT.NONE);
					GridLayout groupBIN2TableOffsetLayout = new GridLayout();
					groupBIN2TableOffsetLayout.makeColumnsEqualWidth = true;
					groupBIN2TableOffset.setLayout(groupBIN2TableOffsetLayout);
					GridData groupBIN2TableOffsetLData = new GridData();
					groupBIN2TableOffsetLData.horizontalAlignment = GridData.FILL;
					groupBIN2TableOffsetLData.verticalAlignment = GridData.FILL;
					groupBIN2TableOffset.setLayoutData(groupBIN2TableOffsetLData);
					groupBIN2TableOffset.setText("Table Offset (HEX)");
					{
						textBIN2TableOffset = new Combo(groupBIN2TableOffset,
								SWT.DROP_DOWN);
						GridData textBIN2TableOffsetLData = new GridData();
						textBIN2TableOffsetLData.horizontalAlignment = GridData.FILL;
						textBIN2TableOffsetLData.grabExcessHorizontalSpace = true;
						textBIN2TableOffsetLData.grabExcessVerticalSpace = true;
						textBIN2TableOffsetLData.minimumWidth = 100;
						textBIN2TableOffset.setLayoutData(textBIN2TableOffsetLData);
						textBIN2TableOffset.setText(mDefOffset);
					}
					{
						textBIN2TableOffset2 = new Combo(groupBIN2TableOffset,
								SWT.DROP_DOWN);
						GridData textBIN2TableOffset2LData = new GridData();
						textBIN2TableOffset2LData.grabExcessHorizontalSpace = true;
						textBIN2TableOffset2LData.horizontalAlignment = GridData.FILL;
						textBIN2TableOffset2LData.grabExcessVerticalSpace = true;
						textBIN2TableOffset2LData.minimumWidth = 100;
						textBIN2TableOffset2
										.setLayoutData(textBIN2TableOffset2LData);
						textBIN2TableOffset2.setText(mDefOffset);
					}
				}
				{
					groupBIN2PhraseRefCount = new Group(groupBIN2, SWT.NONE);
					GridLayout groupBIN2PhraseRefCountLayout = new GridLayout();
					groupBIN2PhraseRefCountLayout.makeColumnsEqualWidth = true;
					groupBIN2PhraseRefCount.setLayout(groupBIN2PhraseRefCountLayout);
					GridData groupBIN2PhraseRefCountLData = new GridData();
					groupBIN2PhraseRefCountLData.horizontalAlignment = GridData.FILL;
					groupBIN2PhraseRefCountLData.verticalAlignment = GridData.FILL;
					groupBIN2PhraseRefCount.setLayoutData(groupBIN2PhraseRefCountLData);
					groupBIN2PhraseRefCount.setText("Phrase ref count");
					{
						textPhraseRef2 = new Text(groupBIN2PhraseRefCount, SWT.READ_ONLY
								| SWT.CENTER);
						GridData textPhraseRef2LData = new GridData();
						textPhraseRef2LData.horizontalAlignment = GridData.FILL;
						textPhraseRef2LData.grabExcessHorizontalSpace = true;
						textPhraseRef2LData.grabExcessVerticalSpace = true;
						textPhraseRef2.setLayoutData(textPhraseRef2LData);
						textPhraseRef2.setText(mDefCount);
					}
					{
						textPhraseImp = new Text(groupBIN2PhraseRefCount, SWT.READ_ONLY | SWT.CENTER);
						GridData textPhraseImpLData = new GridData();
						textPhraseImpLData.horizontalAlignment = GridData.FILL;
						textPhraseImpLData.grabExcessHorizontalSpace = true;
						textPhraseImpLData.grabExcessVerticalSpace = true;
						textPhraseImp.setLayoutData(textPhraseImpLData);
						textPhraseImp.setText(mDefCount);
					}
				}
				{
					groupBIN2PhraseNum = new Group(groupBIN2, SWT.NONE);
					GridLayout groupBIN2PhraseNumLayout = new GridLayout();
					groupBIN2PhraseNumLayout.makeColumnsEqualWidth = true;
					groupBIN2PhraseNum.setLayout(groupBIN2PhraseNumLayout);
					GridData groupBIN2PhraseNumLData = new GridData();
					groupBIN2PhraseNumLData.horizontalAlignment = GridData.FILL;
					groupBIN2PhraseNumLData.verticalAlignment = GridData.FILL;
					groupBIN2PhraseNum.setLayoutData(groupBIN2PhraseNumLData);
					groupBIN2PhraseNum.setText("Phrase count");
					{
						labelBIN2PhraseNum1 = new Text(
								groupBIN2PhraseNum, SWT.READ_ONLY | SWT.CENTER);
						GridData labelBIN2PhraseNum1LData = new GridData();
						labelBIN2PhraseNum1LData.grabExcessHorizontalSpace = true;
						labelBIN2PhraseNum1LData.horizontalAlignment = GridData.FILL;
						labelBIN2PhraseNum1LData.grabExcessVerticalSpace = true;
						labelBIN2PhraseNum1
								.setLayoutData(labelBIN2PhraseNum1LData);
						labelBIN2PhraseNum1.setText(mDefCount);
					}
					{
						labelBIN2PhraseNum2 = new Text(
								groupBIN2PhraseNum, SWT.READ_ONLY | SWT.CENTER);
						GridData labelBIN2PhraseNum2LData = new GridData();
						labelBIN2PhraseNum2LData.grabExcessHorizontalSpace = true;
						labelBIN2PhraseNum2LData.horizontalAlignment = GridData.FILL;
						labelBIN2PhraseNum2LData.grabExcessVerticalSpace = true;
						labelBIN2PhraseNum2
								.setLayoutData(labelBIN2PhraseNum2LData);
						labelBIN2PhraseNum2.setText(mDefCount);
					}
				}
				{
					groupBIN2Indexes = new Group(groupBIN2, SWT.NONE);
					GridLayout groupBIN2IndexesLayout = new GridLayout();
					groupBIN2IndexesLayout.makeColumnsEqualWidth = true;
					groupBIN2Indexes.setLayout(groupBIN2IndexesLayout);
					GridData groupBIN2IndexesLData = new GridData();
					groupBIN2IndexesLData.horizontalAlignment = GridData.FILL;
					groupBIN2IndexesLData.verticalAlignment = GridData.FILL;
					groupBIN2Indexes.setLayoutData(groupBIN2IndexesLData);
					groupBIN2Indexes.setText("Indexes Offset");
					{
						textBIN2IndOffset1 = new Text(groupBIN2Indexes,
								SWT.SINGLE | SWT.READ_ONLY | SWT.CENTER);
						GridData textBIN2IndOffset1LData = new GridData();
						textBIN2IndOffset1LData.horizontalAlignment = GridData.FILL;
						textBIN2IndOffset1LData.grabExcessHorizontalSpace = true;
						textBIN2IndOffset1LData.grabExcessVerticalSpace = true;
						textBIN2IndOffset1.setLayoutData(textBIN2IndOffset1LData);
						textBIN2IndOffset1.setText(mDefOffset);
					}
					{
						textBIN2IndOffset2 = new Text(groupBIN2Indexes,
								SWT.SINGLE | SWT.READ_ONLY | SWT.CENTER);
						GridData textBIN2IndOffset2LData = new GridData();
						textBIN2IndOffset2LData.horizontalAlignment = GridData.FILL;
						textBIN2IndOffset2LData.grabExcessHorizontalSpace = true;
						textBIN2IndOffset2LData.grabExcessVerticalSpace = true;
						textBIN2IndOffset2.setLayoutData(textBIN2IndOffset2LData);
						textBIN2IndOffset2.setText(mDefOffset);
					}
				}
				{
					groupBIN2LanguagesOffset = new Group(groupBIN2, SWT.NONE);
					GridLayout groupBIN2LanguagesOffsetLayout = new GridLayout();
					groupBIN2LanguagesOffsetLayout.makeColumnsEqualWidth = true;
					groupBIN2LanguagesOffset
							.setLayout(groupBIN2LanguagesOffsetLayout);
					GridData groupBIN2LanguagesOffsetLData = new GridData();
					groupBIN2LanguagesOffsetLData.verticalAlignment = GridData.FILL;
					groupBIN2LanguagesOffset
							.setLayoutData(groupBIN2LanguagesOffsetLData);
					groupBIN2LanguagesOffset.setText("Language Offset");
					{
						textBIN2LangOffset1 = new Text(
								groupBIN2LanguagesOffset, SWT.SINGLE | SWT.READ_ONLY
										| SWT.CENTER);
						GridData textBIN2LangOffset1LData = new GridData();
						textBIN2LangOffset1LData.horizontalAlignment = GridData.FILL;
						textBIN2LangOffset1LData.grabExcessHorizontalSpace = true;
						textBIN2LangOffset1LData.grabExcessVerticalSpace = true;
						textBIN2LangOffset1
								.setLayoutData(textBIN2LangOffset1LData);
						textBIN2LangOffset1.setText(mDefOffset);
					}
					{
						textBIN2LangOffset2 = new Text(
								groupBIN2LanguagesOffset, SWT.SINGLE | SWT.READ_ONLY
										| SWT.CENTER);
						GridData textBIN2LangOffset2LData = new GridData();
						textBIN2LangOffset2LData.horizontalAlignment = GridData.FILL;
						textBIN2LangOffset2LData.grabExcessHorizontalSpace = true;
						textBIN2LangOffset2LData.grabExcessVerticalSpace = true;
						textBIN2LangOffset2
								.setLayoutData(textBIN2LangOffset2LData);
						textBIN2LangOffset2.setText(mDefOffset);
					}
				}
				{
					groupBIN2LangSize = new Group(groupBIN2, SWT.NONE);
					GridLayout groupBIN2LangSizeLayout = new GridLayout();
					groupBIN2LangSizeLayout.makeColumnsEqualWidth = true;
					groupBIN2LangSize.setLayout(groupBIN2LangSizeLayout);
					groupBIN2LangSize.setText("Language size");
					GridData groupBIN2LangSizeLData = new GridData();
					groupBIN2LangSizeLData.verticalAlignment = GridData.FILL;
					groupBIN2LangSizeLData.widthHint = 99;
					groupBIN2LangSize.setLayoutData(groupBIN2LangSizeLData);
					{
						refLang2Size = new Text(groupBIN2LangSize, SWT.SINGLE
								| SWT.READ_ONLY | SWT.CENTER);
						refLang2Size.setText(mDefLangSize);
						GridData refLang2SizeLData = new GridData();
						refLang2SizeLData.horizontalAlignment = GridData.FILL;
						refLang2SizeLData.grabExcessHorizontalSpace = true;
						refLang2SizeLData.grabExcessVerticalSpace = true;
						refLang2Size.setLayoutData(refLang2SizeLData);
					}
					{
						impLangSize = new Text(groupBIN2LangSize, SWT.SINGLE
								| SWT.READ_ONLY | SWT.CENTER);
						impLangSize.setText(mDefLangSize);
						GridData defLangSizeLData = new GridData();
						defLangSizeLData.horizontalAlignment = GridData.FILL;
						defLangSizeLData.grabExcessHorizontalSpace = true;
						defLangSizeLData.grabExcessVerticalSpace = true;
						impLangSize.setLayoutData(defLangSizeLData);
					}
				}
				{
					groupBIN2TransLangSize = new Group(groupBIN2, SWT.NONE);
					GridLayout groupBIN2TransLangSizeLayout = new GridLayout();
					groupBIN2TransLangSizeLayout.makeColumnsEqualWidth = true;
					groupBIN2TransLangSizeLayout.numColumns = 2;
					groupBIN2TransLangSize
							.setLayout(groupBIN2TransLangSizeLayout);
					groupBIN2TransLangSize.setText("Translation size");
					GridData groupBIN2TransLangSizeLData = new GridData();
					groupBIN2TransLangSizeLData.verticalAlignment = GridData.FILL;
					groupBIN2TransLangSizeLData.widthHint = 230;
					groupBIN2TransLangSize
							.setLayoutData(groupBIN2TransLangSizeLData);
					{
						translatedLangDiff = new Text(groupBIN2TransLangSize,
								SWT.SINGLE | SWT.READ_ONLY | SWT.CENTER);
						{
							translatedLangDiff.setText(mDefLangDiff);
						}
						translatedLangDiff.setBackground(display
								.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
						GridData translatedLangDiffLData = new GridData();
						translatedLangDiffLData.horizontalAlignment = GridData.FILL;
						translatedLangDiffLData.grabExcessHorizontalSpace = true;
						translatedLangDiffLData.grabExcessVerticalSpace = true;
						translatedLangDiff.setLayoutData(translatedLangDiffLData);
					}
					{
						// Renames the language to be replaced. It is enabled only through
						// setSaveBIN2Enabled while a BIN2 language list exists.
						buttonChangeLangNameBIN2 = new Button(groupBIN2TransLangSize,
								SWT.PUSH | SWT.TOGGLE | SWT.CENTER);
						GridData buttonChangeLangNameBIN2LData = new GridData();
						buttonChangeLangNameBIN2LData.horizontalAlignment = GridData.BEGINNING;
						buttonChangeLangNameBIN2LData.verticalAlignment = GridData.BEGINNING;
						buttonChangeLangNameBIN2.setLayoutData(buttonChangeLangNameBIN2LData);
						buttonChangeLangNameBIN2.setText("Change name");
						buttonChangeLangNameBIN2.setEnabled(false);
						buttonChangeLangNameBIN2.addSelectionListener(new SelectionListener() {
									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.changeLangName(LangType.Replaced);
									}
								});
					}
					{
						translatedLangSize = new Text(groupBIN2TransLangSize,
								SWT.SINGLE | SWT.READ_ONLY | SWT.CENTER);
						translatedLangSize.setText(mDefLangSize);
						GridData translatedLangSizeLData = new GridData();
						translatedLangSizeLData.horizontalAlignment = GridData.FILL;
						translatedLangSizeLData.grabExcessHorizontalSpace = true;
						translatedLangSizeLData.grabExcessVerticalSpace = true;
						translatedLangSize.setLayoutData(translatedLangSizeLData);
					}
					{
						// Enabled through setSaveBIN2Enabled. Clicking hands the translated
						// language to Translator for writing.
						buttonSaveBIN2 = new Button(groupBIN2TransLangSize,
								SWT.PUSH | SWT.TOGGLE | SWT.CENTER);
						GridData buttonSaveBIN2LData = new GridData();
						buttonSaveBIN2LData.horizontalAlignment = GridData.BEGINNING;
						buttonSaveBIN2LData.verticalAlignment = GridData.END;
						buttonSaveBIN2.setLayoutData(buttonSaveBIN2LData);
						buttonSaveBIN2.setText("Write to BIN2");
						buttonSaveBIN2.setEnabled(false);
						buttonSaveBIN2.addSelectionListener(new SelectionListener() {
									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.writeTranslatedLang();
									}
								});
					}
				}
			}
			{
				groupTableEdit = new Group(this, SWT.NONE);
				GridLayout groupTableEditLayout = new GridLayout();
				// Six cells: search text, find button, the check-box panel, the
				// alternative-translations button, the spinner label and the spinner.
				groupTableEditLayout.numColumns = 6;
				groupTableEdit.setLayout(groupTableEditLayout);
				GridData groupTableEditLData = new GridData();
				groupTableEditLData.horizontalAlignment = GridData.FILL;
				groupTableEditLData.grabExcessHorizontalSpace = true;
				groupTableEdit.setLayoutData(groupTableEditLData);
				groupTableEdit.setText("Languages table navigation");
				{
					textSearch = new Text(groupTableEdit, SWT.NONE);
					GridData textSearchLData = new GridData();
					textSearchLData.widthHint = 286;
					textSearchLData.heightHint = 25;
					textSearchLData.horizontalAlignment = GridData.FILL;
					textSearchLData.verticalAlignment = GridData.CENTER;
					textSearch.setLayoutData(textSearchLData);
					textSearch.setText("Find phrase");
					// Enter runs a search that starts after the selected row. With search during
					// input on, every other key release searches from the selected row itself, so
					// a row that still matches the longer text stays selected. Enter is excluded
					// there so one press does not search twice.
					textSearch.addKeyListener(new KeyListener() {
						public void keyPressed(KeyEvent event) {
							if (event.keyCode == SWT.CR) {
								searchPhrase(true);
							}
						}

						public void keyReleased(KeyEvent event) {
							if (buttonSearchOnTheFly.getSelection()
									&& event.keyCode != SWT.CR) {
								searchPhrase(false);
							}

						}
					});
				}
				{
					buttonFind = new Button(groupTableEdit, SWT.PUSH | SWT.CENTER);
					GridData buttonFindLData = new GridData();
					buttonFindLData.widthHint = 75;
					buttonFindLData.horizontalAlignment = GridData.BEGINNING;
					buttonFindLData.verticalAlignment = GridData.FILL;
					buttonFind.setLayoutData(buttonFindLData);
					buttonFind.setText("Find next");
					buttonFind.addSelectionListener(new SelectionListener() {
						public void widgetDefaultSelected(SelectionEvent event) {

						}

						public void widgetSelected(SelectionEvent event) {
							searchPhrase(true);
						}
					});

				}
				{
					Composite compLayout = new Composite(groupTableEdit, SWT.NONE);
					GridData compLayoutLData = new GridData();
					compLayoutLData.horizontalAlignment = GridData.BEGINNING;
					compLayoutLData.verticalAlignment = GridData.CENTER;
					compLayoutLData.grabExcessHorizontalSpace = true;
					compLayoutLData.heightHint = 30;
					compLayout.setLayoutData(compLayoutLData);
					GridLayout compLayoutLayout = new GridLayout();
					compLayoutLayout.numColumns = 2;
					compLayoutLayout.marginHeight = 0;
					compLayoutLayout.verticalSpacing = 4;
					// Two columns for three check boxes, so the third wraps below the first.
					compLayout.setLayout(compLayoutLayout);
					{
						buttonExactPhrase = new Button(compLayout, SWT.CHECK | SWT.CENTER);
						GridData buttonExactPhraseLData = new GridData();
						buttonExactPhraseLData.heightHint = 13;
						buttonExactPhraseLData.horizontalAlignment = GridData.BEGINNING;
						buttonExactPhraseLData.verticalAlignment = GridData.CENTER;
						buttonExactPhraseLData.grabExcessHorizontalSpace = true;
						buttonExactPhrase.setLayoutData(buttonExactPhraseLData);
						buttonExactPhrase.setText("Exact phrase only");
						// Search options are read from the buttons on every search, so toggling
						// them only needs to save settings.
						buttonExactPhrase.addSelectionListener(new SelectionListener() {
									public void widgetSelected(SelectionEvent e) {
										saveSettings();
									}

									public void widgetDefaultSelected(SelectionEvent e) {

									}
								});
					}
					{
						buttonCaseSensitiveSearch = new Button(compLayout, SWT.CHECK | SWT.CENTER);
						GridData buttonCaseSensitiveSearchLData = new GridData();
						buttonCaseSensitiveSearchLData.heightHint = 13;
						buttonCaseSensitiveSearchLData.horizontalAlignment = GridData.BEGINNING;
						buttonCaseSensitiveSearchLData.verticalAlignment = GridData.CENTER;
						buttonCaseSensitiveSearchLData.grabExcessHorizontalSpace = true;
						buttonCaseSensitiveSearch.setLayoutData(buttonCaseSensitiveSearchLData);
						buttonCaseSensitiveSearch.setText("Case sensitive search");
						buttonCaseSensitiveSearch.addSelectionListener(new SelectionListener() {
									public void widgetSelected(SelectionEvent e) {
										saveSettings();
									}

									public void widgetDefaultSelected(SelectionEvent e) {

									}
								});
					}
					{
						buttonSearchOnTheFly = new Button(compLayout, SWT.CHECK | SWT.CENTER);
						GridData buttonSearchOnTheFlyLData = new GridData();
						buttonSearchOnTheFlyLData.heightHint = 13;
						buttonSearchOnTheFlyLData.horizontalAlignment = GridData.BEGINNING;
						buttonSearchOnTheFlyLData.verticalAlignment = GridData.CENTER;
						buttonSearchOnTheFlyLData.grabExcessHorizontalSpace = true;
						buttonSearchOnTheFly
								.setLayoutData(buttonSearchOnTheFlyLData);
						buttonSearchOnTheFly.setText("Search during input");
						// Checked at creation. restoreSettings may change it;
						// restoreDefaultSettings does not.
						buttonSearchOnTheFly.setSelection(true);
						buttonSearchOnTheFly
								.addSelectionListener(new SelectionListener() {
									public void widgetSelected(SelectionEvent e) {
										saveSettings();
									}

									public void widgetDefaultSelected(SelectionEvent e) {

									}
								});
					}
				}
				{
					buttonNextAltPhrases = new Button(groupTableEdit, SWT.PUSH | SWT.CENTER);
					GridData buttonNextAltPhrasesLData = new GridData();
					buttonNextAltPhrasesLData.widthHint = 150;
					buttonNextAltPhrasesLData.horizontalAlignment = GridData.CENTER;
					buttonNextAltPhrasesLData.verticalAlignment = GridData.FILL;
					buttonNextAltPhrasesLData.grabExcessHorizontalSpace = true;
					buttonNextAltPhrases
							.setLayoutData(buttonNextAltPhrasesLData);
					buttonNextAltPhrases.setText("Next Alt Translations");
					// Stays disabled here; only getButtonNextAltPhrases gives other code access to
					// enable it.
					buttonNextAltPhrases.setEnabled(false);
					buttonNextAltPhrases
							.addSelectionListener(new SelectionListener() {
								public void widgetDefaultSelected(SelectionEvent event) {

								}

								public void widgetSelected(SelectionEvent event) {
									findNextAltTransl();
								}
							});
				}
				{
					Label spinnerLabel = new Label(groupTableEdit, SWT.PUSH | SWT.CENTER);
					GridData spinnerLabelLData = new GridData();
					spinnerLabelLData.verticalAlignment = GridData.CENTER;
					spinnerLabelLData.horizontalAlignment = GridData.END;
					spinnerLabel.setLayoutData(spinnerLabelLData);
					spinnerLabel.setText("Go to phrase: ");
				}
				{
					// The spinner counts rows from 1, and goToRow() subtracts one. Its maximum
					// starts at 2 and is reset by setTableItemCount to the number of phrases,
					// without the unused reference rows.
					spinnerRow = new Spinner(groupTableEdit, SWT.BORDER
							| SWT.CENTER);
					GridData spinnerRowLData = new GridData();
					spinnerRowLData.verticalAlignment = GridData.CENTER;
					spinnerRowLData.widthHint = 50;
					spinnerRowLData.horizontalAlignment = GridData.END;
					spinnerRow.setLayoutData(spinnerRowLData);
					spinnerRow.setIncrement(1);
					spinnerRow.setPageIncrement(200);
					spinnerRow.setMinimum(1);
					spinnerRow.setMaximum(2);
					spinnerRow.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							goToRow();
						}
					});
					spinnerRow.addKeyListener(new KeyListener() {

						// Enter jumps to the typed row and moves focus to the table, so arrow keys
						// and Enter act on it at once.
						public void keyPressed(KeyEvent event) {
							if (event.keyCode == SWT.CR) {
								goToRow();
								getTablePhrases().forceFocus();
							}
						}

						public void keyReleased(KeyEvent event) {

						}

					});
				}
			}
			{
				GridData tablePhrasesLData = new GridData();
				tablePhrasesLData.grabExcessHorizontalSpace = true;
				tablePhrasesLData.grabExcessVerticalSpace = true;
				tablePhrasesLData.horizontalAlignment = GridData.FILL;
				tablePhrasesLData.verticalAlignment = GridData.FILL;
				// SWT.VIRTUAL creates items empty and fills each only when shown, through the
				// SetData event that hands it to Translator. setTableItemCount sets how many rows
				// exist, and clearAll in switchTableMode makes SWT ask for them again.
				tablePhrases = new Table(this, SWT.VIRTUAL | SWT.BORDER
						| SWT.FULL_SELECTION);
				tablePhrases.addListener(SWT.SetData, new Listener() {
					public void handleEvent(Event e) {
						TableItem item = (TableItem) e.item;
						if (translator != null) {
							translator.setTableItem(item);
						}
					}
				});
				// MeasureItem fires per cell. Only the translated column's cell asks for 24
				// pixels, which raises the row to that height.
				tablePhrases.addListener(SWT.MeasureItem, new Listener() {
					public void handleEvent(Event event) {
						if (event.index == columnIndexes.getTranslatedLang()) {
							event.height = 24;
						}
					}
				});

				// Enter on the selected row opens the editor on the translated column: a combo
				// when alternative phrases exist, otherwise a text box.
				tablePhrases.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.keyCode == SWT.CR) {

							TableItem[] selection = tablePhrases.getSelection();
							if (selection.length > 0 && selection[0] != null) {
								showEditControl(selection[0]);
							}
						}
					}
				});

				// Double-click finds the cell under the pointer. The translated column opens an
				// editor; any other column opens a read-only text holding the cell content, fully
				// selected.
				tablePhrases.addMouseListener(new MouseAdapter() {
					public void mouseDoubleClick(MouseEvent event) {
						Point pt = new Point(event.x, event.y);
						TableItem item = tablePhrases.getItem(pt);
						if (item != null) {
							int column = getTableColumn(item, event.x);
							if (column != columnIndexes.getTranslatedLang()) {
								showReadOnlyEdit(item, column);
							} else {
								showEditControl(item);
							}
						}
					}
				});
				tablePhrases.setHeaderVisible(true);
				tablePhrases.setLinesVisible(true);
				tablePhrases.setLayoutData(tablePhrasesLData);
				// Starts in FULL_MODE; hideRef1LangData, hideTranslLangData and showFullTable
				// switch modes later.
				addTableColumns(PhraseTableMode.FULL_MODE);

			}
			{
				menuBar = new Menu(getShell(), SWT.BAR);
				getShell().setMenuBar(menuBar);
				{
					fileMenuItem = new MenuItem(menuBar, SWT.CASCADE);
					fileMenuItem.setText("File");
					{
						fileMenu = new Menu(fileMenuItem);
						{
							openMetaDataFileMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
							openMetaDataFileMenuItem.setText("Open langpack settings");
							openMetaDataFileMenuItem.addSelectionListener(new SelectionListener() {
								public void widgetDefaultSelected(SelectionEvent event) {

								}

								public void widgetSelected(SelectionEvent event) {
									FileDialog dlg = new FileDialog(shell, SWT.OPEN);
									dlg.setText("Open langpack settings");
									// Filters differ by platform: on Linux "*" matches every file,
									// while other systems use "*.*".
									if (System.getProperty("os.name").contains("Linux")) {
										dlg.setFilterExtensions(new String[] { "*.ini", "*" });
									} else {
										dlg.setFilterExtensions(new String[] { "*.ini", "*.*" });
									}
									// A cancelled dialog returns null. openFullMetaData treats
									// null as the default metadata file beside the settings, so
									// cancelling reloads the last saved state.
									openFullMetaData(dlg.open());
								}
							});
						}
						{
							saveMetaDataFileMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
							saveMetaDataFileMenuItem.setText("Save langpack settings");
							saveMetaDataFileMenuItem.addSelectionListener(new SelectionListener() {
								public void widgetDefaultSelected(SelectionEvent event) {

								}

								public void widgetSelected(SelectionEvent event) {
									FileDialog dlg = new FileDialog(shell, SWT.SAVE);
									dlg.setText("Save langpack settings");
									if (System.getProperty("os.name").contains("Linux")) {
										dlg.setFilterExtensions(new String[] {"*.ini", "*" });
									} else {
										dlg.setFilterExtensions(new String[] { "*.ini", "*.*" });
									}
									dlg.setFileName("lang_setting.ini");
									String path = dlg.open();
									if (path != null) {
										// The dialog's result picks what to save: 0 both images, 1
										// only BIN1, 2 only BIN2, as saveMetaData reads it.
										MetaDataDialog mtDialog = new MetaDataDialog(shell, SWT.NONE);
										int set = mtDialog.open();
										saveMetaData(path, set);
									}
								}
							});
						}
						{
							// Its listener, attached after the menus are built, disposes the
							// shell, which ends the event loop in main.
							exitMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
							exitMenuItem.setText("Exit");
						}
						fileMenuItem.setMenu(fileMenu);
					}
				}
				{
					MenuItem EditMenuItem = new MenuItem(menuBar, SWT.CASCADE);
					EditMenuItem.setText("Edit");
					Menu EditMenu = new Menu(EditMenuItem);
					{
						MenuItem EditMenuRemoveQuotes = new MenuItem(EditMenu, SWT.CASCADE);
						EditMenuRemoveQuotes.setText("Remove unnecessary \" characters");
						Menu EditRemoveQuotes = new Menu(EditMenuRemoveQuotes);
						EditMenuRemoveQuotes.setMenu(EditRemoveQuotes);
						{
							// All remove-quotes and remove-duplicates items start disabled.
							// setSaveBIN1Enabled and setSaveBIN2Enabled turn on the per-side items
							// and the all-languages items.
							RemoveQuotesAllLang = new MenuItem(EditRemoveQuotes, SWT.NONE);
							RemoveQuotesAllLang.setText("From all read languages");
							RemoveQuotesAllLang.setEnabled(false);
						}
						{
							RemoveQuotesRef1Lang = new MenuItem(EditRemoveQuotes, SWT.NONE);
							RemoveQuotesRef1Lang.setText("From reference languages 1");
							RemoveQuotesRef1Lang.setEnabled(false);
						}
						{
							RemoveQuotesExpLang = new MenuItem(EditRemoveQuotes, SWT.NONE);
							RemoveQuotesExpLang.setText("From exported/edited languages");
							RemoveQuotesExpLang.setEnabled(false);
						}
						{
							RemoveQuotesRef2Lang = new MenuItem(EditRemoveQuotes, SWT.NONE);
							RemoveQuotesRef2Lang.setText("From reference languages 2");
							RemoveQuotesRef2Lang.setEnabled(false);
						}
						{
							RemoveQuotesImpLang = new MenuItem(EditRemoveQuotes, SWT.NONE);
							RemoveQuotesImpLang.setText("From language to be replaced");
							RemoveQuotesImpLang.setEnabled(false);
						}
						// Passing null to Translator selects every read language; each other item
						// names one language type.
						RemoveQuotesAllLang.addSelectionListener(new SelectionListener() {

									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.removeQuotes(null);
									}
								});

						RemoveQuotesRef1Lang.addSelectionListener(new SelectionListener() {

									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.removeQuotes(LangType.Reference1);
									}
								});
						RemoveQuotesRef2Lang.addSelectionListener(new SelectionListener() {

									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.removeQuotes(LangType.Reference2);
									}
								});
						RemoveQuotesExpLang.addSelectionListener(new SelectionListener() {

									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.removeQuotes(LangType.Exported);
									}
								});
						RemoveQuotesImpLang.addSelectionListener(new SelectionListener() {

									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.removeQuotes(LangType.Replaced);
									}
								});
					}
					{
						MenuItem EditMenuRemoveDuplicates = new MenuItem(EditMenu, SWT.CASCADE);
						EditMenuRemoveDuplicates.setText("Remove duplicate phrases");
						Menu EditRemoveDuplicates = new Menu(EditMenuRemoveDuplicates);
						EditMenuRemoveDuplicates.setMenu(EditRemoveDuplicates);
						{
							RemoveDuplicatesAllLang = new MenuItem(EditRemoveDuplicates, SWT.NONE);
							RemoveDuplicatesAllLang.setText("From all read languages");
							RemoveDuplicatesAllLang.setEnabled(false);
						}
						{
							RemoveDuplicatesRef1Lang = new MenuItem(EditRemoveDuplicates, SWT.NONE);
							RemoveDuplicatesRef1Lang.setText("From reference languages 1");
							RemoveDuplicatesRef1Lang.setEnabled(false);
						}
						{
							RemoveDuplicatesExpLang = new MenuItem(EditRemoveDuplicates, SWT.NONE);
							RemoveDuplicatesExpLang.setText("From exported/edited languages");
							RemoveDuplicatesExpLang.setEnabled(false);
						}
						{
							RemoveDuplicatesRef2Lang = new MenuItem(EditRemoveDuplicates, SWT.NONE);
							RemoveDuplicatesRef2Lang.setText("From reference languages 2");
							RemoveDuplicatesRef2Lang.setEnabled(false);
						}
						{
							RemoveDuplicatesImpLang = new MenuItem(EditRemoveDuplicates, SWT.NONE);
							RemoveDuplicatesImpLang.setText("From language to be replaced");
							RemoveDuplicatesImpLang.setEnabled(false);
						}
						RemoveDuplicatesAllLang.addSelectionListener(new SelectionListener() {

									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.removeDuplicatePhrases(null);
									}
								});

						RemoveDuplicatesRef1Lang.addSelectionListener(new SelectionListener() {

									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.removeDuplicatePhrases(LangType.Reference1);
									}
								});
						RemoveDuplicatesRef2Lang.addSelectionListener(new SelectionListener() {

									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.removeDuplicatePhrases(LangType.Reference2);
									}
								});
						RemoveDuplicatesExpLang.addSelectionListener(new SelectionListener() {

									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.removeDuplicatePhrases(LangType.Exported);
									}
								});
						RemoveDuplicatesImpLang.addSelectionListener(new SelectionListener() {

									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.removeDuplicatePhrases(LangType.Replaced);
									}
								});
					}
					EditMenuItem.setMenu(EditMenu);
				}
				{
					ViewMenuItem = new MenuItem(menuBar, SWT.CASCADE);
					ViewMenuItem.setText("View");
					ViewMenu = new Menu(ViewMenuItem);
					{
						// Check items whose state comes from restoreSettings. Their listeners,
						// attached after all menus exist, collapse or show the matching group and
						// save settings.
						ViewMenuShowBIN1 = new MenuItem(ViewMenu, SWT.CHECK);
						ViewMenuShowBIN1.setText("Export from file data");
					}
					{
						ViewMenuShowBIN2 = new MenuItem(ViewMenu, SWT.CHECK);
						ViewMenuShowBIN2.setText("Import to file data");
					}
					{
						ViewMenuShowTableNavigation = new MenuItem(ViewMenu, SWT.CHECK);
						ViewMenuShowTableNavigation.setText("Languages table navigation");
					}
					{
						ViewMenuShowTable = new MenuItem(ViewMenu, SWT.CHECK);
						ViewMenuShowTable.setText("Languages table");
					}
					ViewMenuItem.setMenu(ViewMenu);
				}
				{
					LangMenuItem = new MenuItem(menuBar, SWT.CASCADE);
					LangMenuItem.setText("Extract language");
					LangMenu = new Menu(LangMenuItem);
					{
						SaveRef1MenuItem = new MenuItem(LangMenu, SWT.CASCADE);
						// Extract items stay disabled until openBIN1 or openBIN2 succeeds.
						SaveRef1MenuItem.setEnabled(false);
						SaveRef1MenuItem.setText("Reference language 1");
					}
					{
						SaveExpMenuItem = new MenuItem(LangMenu, SWT.CASCADE);
						SaveExpMenuItem.setEnabled(false);
						SaveExpMenuItem.setText("Exported/Edited language");
					}
					{
						SaveRef2MenuItem = new MenuItem(LangMenu, SWT.CASCADE);
						SaveRef2MenuItem.setEnabled(false);
						SaveRef2MenuItem.setText("Reference language 2");
					}
					{
						SaveTranslMenuItem = new MenuItem(LangMenu, SWT.CASCADE);
						SaveTranslMenuItem.setEnabled(false);
						SaveTranslMenuItem.setText("Translation");
					}
					LangMenuItem.setMenu(LangMenu);
				}
				{
					settingsMenuItem = new MenuItem(menuBar, SWT.CASCADE);
					settingsMenuItem.setText("Settings");
					{
						settingsMenu = new Menu(settingsMenuItem);
						{
							MenuItem autoSearchMenuItem = new MenuItem(settingsMenu, SWT.CASCADE);
							autoSearchMenuItem.setText("Languages autosearch");
							Menu autoSearchMenu = new Menu(autoSearchMenuItem);
							autoSearchMenuItem.setMenu(autoSearchMenu);
							{
								// Checked at creation. The listener hands the new state to
								// Translator before writing settings, so the file matches what
								// Translator uses.
								autoSearchMenuItemLP1 = new MenuItem(autoSearchMenu, SWT.CHECK);
								autoSearchMenuItemLP1.setText("BIN1 languages autosearch");
								autoSearchMenuItemLP1.setSelection(true);
								autoSearchMenuItemLP1.addSelectionListener(new SelectionListener() {
									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.setLP1AutoSearchEnabled(autoSearchMenuItemLP1.getSelection());
										saveSettings();
									}
								});
							}
							{
								autoSearchMenuItemLP2 = new MenuItem(autoSearchMenu, SWT.CHECK);
								autoSearchMenuItemLP2.setText("BIN2 languages autosearch");
								autoSearchMenuItemLP2.setSelection(true);
								autoSearchMenuItemLP2
										.addSelectionListener(new SelectionListener() {
									public void widgetDefaultSelected(SelectionEvent event) {

									}

									public void widgetSelected(SelectionEvent event) {
										translator.setLP2AutoSearchEnabled(autoSearchMenuItemLP2
												.getSelection());
										saveSettings();
									}
								});
							}
						}
						{
							showReference1LangMenuItem = new MenuItem(settingsMenu, SWT.CHECK);
							showReference1LangMenuItem.setText(
								"Show unused phrases of reference language 1");
							// Starts disabled; only getShowRef1LangMenuItem gives other code
							// access to enable it.
							showReference1LangMenuItem.setEnabled(false);
						}
						{
							removeDuplicatePhrasesMenuItem = new MenuItem(settingsMenu, SWT.CHECK);
							removeDuplicatePhrasesMenuItem.setText(
								"Remove duplicate phrases during reading a language");
							showReference1LangMenuItem.setEnabled(false);
						}
						{
							removeQuotesMenuItem = new MenuItem(settingsMenu, SWT.CHECK);
							removeQuotesMenuItem.setText(
								"Remove unnecessary ' \" ' during reading a language");
						}
						{
							// Disabled at creation; getMultiusedMenuItem exposes it to other code.
							multiUsedMenuItem = new MenuItem(settingsMenu, SWT.CASCADE);
							multiUsedMenuItem.setText("Multi-used phrases");
							multiUsedMenuItem.setEnabled(false);
							multiUsedMenu = new Menu(multiUsedMenuItem);
							multiUsedMenuItem.setMenu(multiUsedMenu);
							{
								// Radio items. shouldReplaceAll reads them, and saveSettings
								// stores the chosen one as 0, 1 or 2.
								askMultiusedChangeMenuItem = new MenuItem(multiUsedMenu, SWT.RADIO);
								askMultiusedChangeMenuItem.setText("Ask before replacing");	
							}
							{
								replaceAllMultiusedChangeMenuItem = new MenuItem(multiUsedMenu, SWT.RADIO);
								replaceAllMultiusedChangeMenuItem.setText("Replace all occurances");
							}
							{
								replaceOneMultiusedChangeMenuItem = new MenuItem(multiUsedMenu, SWT.RADIO);
								replaceOneMultiusedChangeMenuItem.setText("Replace only changed one");
							}

						}
						settingsMenuItem.setMenu(settingsMenu);
					}
					
				}
				{
					helpMenuItem = new MenuItem(menuBar, SWT.CASCADE);
					helpMenuItem.setText("Help");
					{
						helpMenu = new Menu(helpMenuItem);
						{
							MenuItem howToUseMenuItem = new MenuItem(helpMenu, SWT.CASCADE);
							howToUseMenuItem.setText("How to use");
							howToUseMenuItem.addSelectionListener(new SelectionListener() {

								
								public void widgetDefaultSelected(SelectionEvent event) {
									
								}

								public void widgetSelected(SelectionEvent event) {
									// Opens the project page in the system browser through
									// java.awt.Desktop; a failure is only printed.
									String url =  "http://langpack-tool.example/";
									
									try {
										Desktop.getDesktop().browse(URI.create(url));
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							});
							
						}
						{
							contentsMenuItem = new MenuItem(helpMenu, SWT.CASCADE);
							contentsMenuItem.setText("Table Legend");
							contentsMenuItem.addSelectionListener(new SelectionListener() {

								
								public void widgetDefaultSelected(SelectionEvent event) {
									
								}

								public void widgetSelected(SelectionEvent event) {
									// getInstance is used because, inside the anonymous listener,
									// this refers to the listener, not the composite.
									HelpDialog helpDialog = new HelpDialog(shell, SWT.NONE, getInstance());
									helpDialog.open();
								}
							});
							
						}
						{
							aboutMenuItem = new MenuItem(helpMenu, SWT.CASCADE);
							aboutMenuItem.setText("About");
						}
						helpMenuItem.setMenu(helpMenu);
					}
				}
				{
					donateMenuItem = new MenuItem(menuBar, SWT.CASCADE);
					donateMenuItem.setText("Donate");
				}
			}
			// Lays out all children once every widget exists.
			this.layout();
			getAboutMenuItem().addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					AboutDialog aboutDialog = new AboutDialog(shell);
					aboutDialog.open();
				}

				public void widgetDefaultSelected(SelectionEvent e) {
					
				}
			});
			getDonateMenuItem().addSelectionListener(new SelectionListener() {
				
				public void widgetSelected(SelectionEvent e) {
					String url =  "http://langpack-tool.example/donate.html";
					
					try {
						Desktop.getDesktop().browse(URI.create(url));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
				}
				
				
				public void widgetDefaultSelected(SelectionEvent e) {
					
				}
			});
			// Open asks for a file, hands its path to Translator and passes false to openBIN1.
			// Read below passes the typed file name and true instead. Cancelling the dialog does
			// nothing.
			getButtonBIN1Open().addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					FileDialog dlg = new FileDialog(shell, SWT.OPEN);
					dlg.setText("Open master flash image file");
					if (System.getProperty("os.name").contains("Linux")) {
						dlg.setFilterExtensions(new String[] { "*", "*.bin" });
					} else {
						dlg.setFilterExtensions(new String[] { "*.*", "*.bin" });
					}
					String path = dlg.open();
					if (path != null) {
						translator.setFileNameBIN1(path);
						openBIN1(false);
					}
				}

				public void widgetDefaultSelected(SelectionEvent e) {}

			});
			getButtonBIN1Read().addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					translator.setFileNameBIN1(getTextBIN1Filename().getText());
					openBIN1(true);
				}

				public void widgetDefaultSelected(SelectionEvent e) {}

			});
			getButtonBIN2Open().addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					FileDialog dlg = new FileDialog(shell, SWT.OPEN);
					dlg.setText("Open master flash image file");
					if (System.getProperty("os.name").contains("Linux")) {
						dlg.setFilterExtensions(new String[] { "*", "*.bin" });
					} else {
						dlg.setFilterExtensions(new String[] { "*.*", "*.bin" });
					}
					String path = dlg.open();
					if (path != null) {
						translator.setFileNameBIN2(path);
						openBIN2(false);
					}
				}

				public void widgetDefaultSelected(SelectionEvent e) {}

			});
			getButtonBIN2Read().addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					translator.setFileNameBIN2(getTextBIN2Filename().getText());
					openBIN2(true);
				}

				public void widgetDefaultSelected(SelectionEvent e) {}

			});
			getExitMenuItem().addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					shell.dispose();
				}

				public void widgetDefaultSelected(SelectionEvent e) {}

			});
			// Only a language with phrases is dumped, and its offsets are recalculated from 0
			// before writing. A cancelled save dialog gives null, which is passed on to
			// writeLangDump.
			getSaveRef1MenuItem().addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					if (translator.getRef1Lang().getPhraseNumber() != 0) {
						translator.getRef1Lang().recalculatePhraseOffsets(0);
						translator.writeLangDump(chooseFileToSave(
								translator.getBIN1Path(), "ref1", "reference 1"),
								translator.getRef1Lang());
					}
				}

				public void widgetDefaultSelected(SelectionEvent e) {}

			});
			getSaveRef2MenuItem().addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					if (translator.getRef2Lang().getPhraseNumber() != 0) {
						translator.getRef2Lang().recalculatePhraseOffsets(0);
						translator.writeLangDump(chooseFileToSave(
								translator.getBIN2Path(), "ref2", "reference 2"),
								translator.getRef2Lang());
					}
				}

				public void widgetDefaultSelected(SelectionEvent e) {}

			});
			getSaveExpMenuItem().addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					if (translator.getExpLang().getPhraseNumber() != 0) {
						translator.getExpLang().recalculatePhraseOffsets(0);
						translator.writeLangDump(chooseFileToSave(
								translator.getBIN1Path(), "exported", "exported"),
								translator.getExpLang());
					}
				}

				public void widgetDefaultSelected(SelectionEvent e) {}

			});
			getSaveTranslMenuItem().addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					if (translator.getTranslatedLang().getPhraseNumber() != 0) {
						// The translation is saved through its own Translator method, not through
						// the dump path used by the other three items.
						translator.saveTranslatedLanguage(chooseFileToSave(translator.getBIN2Path(), "translation", "translated"));
					}
				}

				public void widgetDefaultSelected(SelectionEvent e) {}

			});
			ViewMenuShowTableNavigation.addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					switchBINView(groupTableEdit, ViewMenuShowTableNavigation,
							"Languages table navigation");
					saveSettings();
				}

				public void widgetDefaultSelected(SelectionEvent e) {}

			});
			getViewMenuShowBIN1().addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					switchBINView(groupBIN1, getViewMenuShowBIN1(),
							"Master flash image file with language to edit or export");
					saveSettings();
				}

				public void widgetDefaultSelected(SelectionEvent e) {}

			});
			getViewMenuShowBIN2().addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					switchBINView(groupBIN2, getViewMenuShowBIN2(),
							"Master flash image file with language to be replaced");
					saveSettings();
				}

				public void widgetDefaultSelected(SelectionEvent e) {}

			});
			// The check item has already toggled when this runs. The table's visibility follows
			// it, and settings are saved.
			getViewMenuShowTable().addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					if (!getViewMenuShowTable().getSelection()) {
						getViewMenuShowTable().setSelection(false);
						getTablePhrases().setVisible(false);
					} else {
						getViewMenuShowTable().setSelection(true);
						getTablePhrases().setVisible(true);
					}
					saveSettings();
				}

				public void widgetDefaultSelected(SelectionEvent e) {}

			});
			// These two options are read on demand through removeQuotes and
			// removeDuplicatePhrases, so toggling them only saves settings.
			getRemoveQuotesMenuItem().addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent event) {
					
				}

				public void widgetSelected(SelectionEvent event) {
					
					saveSettings();
				}
			});
			getRemoveDuplicatePhrasesMenuItem().addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent event) {
					
				}

				public void widgetSelected(SelectionEvent event) {
					
					saveSettings();
				}
			});
			// Unlike the options above, this one is pushed to Translator at once, before saving.
			getShowRef1LangMenuItem().addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent event) {
				}

				public void widgetSelected(SelectionEvent event) {
					translator.showUnusedRef1Lang(getShowRef1LangMenuItem().getSelection());
					saveSettings();
				}
			});

			getReplaceAllMultiusedChangeMenuItem().addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent event) {
				}

				public void widgetSelected(SelectionEvent event) {
					
					saveSettings();
				}
			});
			getReplaceOneMultiusedChangeMenuItem().addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent event) {
				}

				public void widgetSelected(SelectionEvent event) {
					
					saveSettings();
				}
			});
			getReplaceAskMultiusedChangeMenuItem().addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent event) {
					
				}

				public void widgetSelected(SelectionEvent event) {
					saveSettings();
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the next row whose phrase matches the search text and selects it. With next true it
	 * starts one row past the selection; with false it starts on it, for search during input. The
	 * selected display row is first turned into a position in the sort order. Ascending uses the
	 * row directly, while descending counts from the end because the rows are shown reversed. The
	 * search runs to one end, then wraps from the other end back to the start point.
	 */
	private void searchPhrase(boolean next) {
		if (translator != null) {
			int shift;
			if (next) {
				shift = 1;
			} else {
				shift = 0;
			}
			int curSel;
			int len;
			// Import mode searches the translated language's indexes. Edit mode searches the
			// exported language's references, one fewer than getPhraseRefNumber.
			if (translator.getTranslatorMode() == TranslatorMode.IMPORT_MODE) {
				len = translator.getTranslatedLang().getIndexesNumber();
			} else {
				len = (int) translator.getExpLang().getPhraseRefNumber() - 1;
			}
			int unusedPhrasesCount = 0;
			int mSelectionIndex = getTablePhrases().getSelectionIndex();
			// With no selection, the search starts from the first row.
			if (mSelectionIndex == -1) {
				mSelectionIndex = 0;
			}
			if (translator.isSortingASC()) {
				curSel = mSelectionIndex + shift;
			} else {
				// Descending example in import mode: 10 indexes, no unused rows, row 0 selected,
				// next: 0 + 10 - 0 - 1 - 1 = 8. That is the position just before 9, which is shown
				// at row 0. Unused reference rows are counted because they take display rows too.
				if (translator.getTranslatorMode() == TranslatorMode.IMPORT_MODE) {
					if (translator.isShowReference1Lang()
							&& translator.needToShowUnusedRef1Lang()) {
						unusedPhrasesCount = translator.getUnusedIndexesRef1().size();
					}
					curSel = unusedPhrasesCount + translator.getTranslatedLang().getIndexesNumber() - mSelectionIndex - 1 - shift;
				} else {
					// Edit mode subtracts one more because its len is getPhraseRefNumber minus
					// one. With 20 references, row 0 and next, it gives 20 - 0 - 2 - 1 = 17.
					curSel = (int) translator.getExpLang().getPhraseRefNumber() - mSelectionIndex - 2 - shift;
				}
			}

			// A sort order, when present, gives the search length and maps positions to phrase
			// indexes.
			List<Integer> indexes = translator.getSortIndexes();
			if (indexes != null) {
				len = indexes.size();
			}
			boolean result;
			// Ascending checks curSel to len - 1, then 0 to curSel - 1. With 5 rows, row 3
			// selected and next, that is position 4, then 0 to 3.
			if (translator.isSortingASC()) {
				result = findNextPhrase(curSel, len, indexes);
				if (!result) {
					result = findNextPhrase(0, curSel, indexes);
				}
			} else {
				if (translator.getTranslatorMode() == TranslatorMode.IMPORT_MODE) {
					// Clamps a mirrored position that lies past the last index, which the unused
					// rows can produce, to the last index.
					if (curSel > translator.getTranslatedLang()
							.getIndexesNumber() - 1) {
						curSel = translator.getTranslatedLang()
								.getIndexesNumber()
								- 1;
					}
				} else {
					// In edit mode the clamped value also drops shift, one more row when next is
					// set.
					if (curSel > translator.getExpLang().getPhraseRefNumber() - 1) {
						curSel = (int) translator.getExpLang()
								.getPhraseRefNumber() - 1 - shift;
					}
				}
				// Descending checks from curSel down to 0, then from len - 1 down to curSel.
				result = findNextPhrase(curSel, 0, indexes);
				if (!result) {
					result = findNextPhrase(len - 1, curSel, indexes);
				}
			}
			// Focus moves to the table only for an explicit search that matched, so typing in the
			// search field is not interrupted.
			if (next && result) {
				getTablePhrases().forceFocus();
			}
		}
	}

	/**
	 * Checks positions from curSel towards len and selects the first match, returning whether one
	 * was found. It goes upwards with len excluded when sorting is ascending, and downwards with
	 * len included when descending. Each position is mapped through the sort order when one
	 * exists.
	 */
	private boolean findNextPhrase(int curSel, int len, List<Integer> indexes) {
		int index;
		if (translator.isSortingASC()) {
			for (int i = curSel; i < len; i++) {
				if (indexes != null) {
					index = indexes.get(i);
				} else {
					index = i;
				}
				// Only in ascending order is a -1 from the sort order read as index 0.
				if (index == -1) {
					index = 0;
				}
				if (compareAndGoToPhrase(index)) {
					return true;
				}
			}
		} else {
			for (int i = curSel; i >= len; i--) {
				if (indexes != null) {
					 index = indexes.get(i);
				} else {
					index = i;
				}
				if (compareAndGoToPhrase(index)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads the phrase at a data index and selects that index's row when it matches. In import
	 * mode the phrase comes from the translated language; in edit mode it comes from the exported
	 * language through its reference index.
	 */
	private boolean compareAndGoToPhrase(int index) {
		if (translator.getTranslatorMode() == TranslatorMode.IMPORT_MODE) {
			if (comparePhrases(translator.getTranslatedLang()
					.getPhraseDataFromIndexes(index).getPhrase(), textSearch
					.getText())) {
				goToRow(index);
				return true;
			}
		} else {
			if (comparePhrases(translator.getExpLang().getPhrase(
					translator.getExpLang().getIndex(index)), textSearch
					.getText())) {
				goToRow(index);
				return true;
			}
		}
		return false;
	}

	/**
	 * Case-insensitive search lowers both strings. Without exact phrase a substring match is
	 * enough, so an empty search text matches the first phrase checked. Exact example: stored
	 * "Menu" plus its terminating zero, searched as "menu" with case ignored, compares "menu" plus
	 * zero with "menu" plus zero, which is a match.
	 */
	private boolean comparePhrases(String mPhrase, String mTarget) {
		String phrase, string;
		if (!buttonCaseSensitiveSearch.getSelection()) {
			phrase = mPhrase.toLowerCase();
			string = mTarget.toLowerCase();			
		} else {
			phrase = mPhrase;
			string = mTarget;
		}
		if (!buttonExactPhrase.getSelection()) {
			if (phrase.contains(string)) {
				return true;
			}
		} else {
			// stored phrases end with a terminating zero
			if (phrase.equals((string + '\0'))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Import-mode counterpart of searchPhrase, looking for rows that have alternative
	 * translations. It always starts one row past the selection, and it wraps the same way as
	 * searchPhrase.
	 */
	private void findNextAltTransl() {
		int curSel;
		int len;
		if (translator != null
				&& translator.getTranslatorMode() == TranslatorMode.IMPORT_MODE) {
			len = translator.getTranslatedLang().getIndexesNumber();
			int unusedPhrasesCount = 0;
			int mSelectionIndex = getTablePhrases().getSelectionIndex();
			if (mSelectionIndex == -1) {
				mSelectionIndex = 0;
			}
			if (translator.isSortingASC()) {
				curSel = mSelectionIndex + 1;
			} else {
				if (translator.isShowReference1Lang()
						&& translator.needToShowUnusedRef1Lang()) {
					unusedPhrasesCount = translator.getUnusedIndexesRef1().size();
				}
				// The 2 is the 1 for counting from the end plus the one-row step. With 10 indexes,
				// no unused rows and row 0 selected: 0 + 10 - 0 - 2 = 8.
				curSel = unusedPhrasesCount + translator.getTranslatedLang().getIndexesNumber() - mSelectionIndex - 2;
			}
			List<Integer> indexes = translator.getSortIndexes();
			if (indexes != null) {
				len = indexes.size();
			}
			if (translator.isSortingASC()) {
				if (!findNextAltTransl(curSel, len, indexes)) {
					findNextAltTransl(0, curSel, indexes);
				}
			} else {
				if (curSel > translator.getTranslatedLang().getIndexesNumber()) {
					curSel = translator.getTranslatedLang().getIndexesNumber() - 1;
				}
				if (!findNextAltTransl(curSel, 0, indexes)) {
					findNextAltTransl(len - 1, curSel, indexes);
				}
			}
		}
	}

	/**
	 * Same scan as findNextPhrase, but a position matches when its phrase has a non-empty list of
	 * alternative indexes. The hit is selected and the table focused.
	 */
	private boolean findNextAltTransl(int curSel, int len, List<Integer> indexes) {
		int index;
		if (translator.isSortingASC()) {
			for (int i = curSel; i < len; i++) {
				if (indexes != null) {
					index = indexes.get(i);
				} else {
					index = i;
				}
				if (!translator.getTranslatedLang().getAlternativeIndexes(index).isEmpty()) {
					goToRow(index);
					getTablePhrases().forceFocus();
					return true;
				}
			}
		} else {
			for (int i = curSel; i >= len; i--) {
				if (indexes != null) {
					index = indexes.get(i);
				} else {
					index = i;
				}
				if (!translator.getTranslatedLang().getAlternativeIndexes(index).isEmpty()) {
					goToRow(index);
					getTablePhrases().forceFocus();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Spinner values start at 1, data indexes at 0.
	 */
	private void goToRow() {
		goToRow(spinnerRow.getSelection() - 1);
	}

	/**
	 * Selects the display row that shows data index row. It scans the sort order for the position
	 * holding that index. It then maps the position to a display row: the same number when
	 * ascending, len - i - 1 when descending. With len 10, descending, and the index found at i =
	 * 2, row 7 is selected. When no position holds the index, the selection is left alone.
	 */
	private void goToRow(int row) {
		if (translator != null) {
			int len;
			int unusedPhrasesCount = 0;
			if (translator.getTranslatorMode() == TranslatorMode.EDIT_MODE) {
				len = (int) translator.getExpLang().getPhraseRefNumber() - 1;
			} else {
				if (translator.isShowReference1Lang()
						&& translator.needToShowUnusedRef1Lang()) {
					unusedPhrasesCount = translator.getUnusedIndexesRef1().size();
				}
				// In import mode the unused reference rows are part of the table, so they count
				// towards the positions scanned and mirrored.
				len = translator.getTranslatedLang().getIndexesNumber() + unusedPhrasesCount;
			}
			int index = -1;
			List<Integer> sortIndexes = translator.getSortIndexes();
			for (int i = 0; i < len; i++) {
				if (sortIndexes != null) {
					index = sortIndexes.get(i);
				} else {
					index = i;
				}
				if (index == row) {
					if (translator.isSortingASC()) {
						tablePhrases.setSelection(i);
					} else {
						tablePhrases.setSelection(len - i - 1);
					}
					return;
				}
			}
		}
	}

	/**
	 * Shows or hides a group through its height hint. A hint of 0 collapses it and clears the
	 * caption, so no frame text stays visible. SWT.DEFAULT restores its natural height and the
	 * caption. layout() is needed for the GridLayout to apply the new hint.
	 */
	private void switchBINView(Group group, MenuItem menuItem, String caption) {
		if (!menuItem.getSelection()) {
			menuItem.setSelection(false);
			((GridData) group.getLayoutData()).heightHint = 0;
			group.setText("");
			layout();
		} else {
			menuItem.setSelection(true);
			((GridData) group.getLayoutData()).heightHint = SWT.DEFAULT;
			group.setText(caption);
			layout();
		}
	}

	/**
	 * Empty cells open nothing. The read-only text is attached through the shared editor and
	 * disposed as soon as it loses focus.
	 */
	private void showReadOnlyEdit(TableItem item, int column) {
		final String text = item.getText(column);
		if (text != null && text.length() != 0) {
			final Text newEditor = new Text(getTablePhrases(), SWT.MULTI | SWT.READ_ONLY);
			newEditor.setText(text);
			newEditor.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent e) {
					disposeEditor();
				}

				public void focusGained(FocusEvent event) {

				}
			});
			newEditor.selectAll();
			newEditor.setFocus();
			editor.setEditor(newEditor, item, column);
		}
	}

	/**
	 * Finds the column whose cell bounds contain x, edges included, and returns -1 when x lies
	 * past every column. For cells starting at 0 and 50, x = 60 falls in column 1.
	 */
	private int getTableColumn(TableItem item, int x) {
		for (int i = 0; i < getTablePhrases().getColumnCount(); i++) {
			if ((x >= item.getBounds(i).x)
					&& (x <= item.getBounds(i).width + item.getBounds(i).x)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Entry point. display and shell are created before the composite because the constructor and
	 * initGUI use them. Settings and the last metadata are loaded after the shell is open. The
	 * event loop then runs until the shell is disposed, for example by the Exit item.
	 */
	public static void main(String[] args) {
		if (args.length != 0) {
			exePath = args[0];
		}
		display = Display.getDefault();
		shell = new Shell(display);
		SWTGUI inst = new SWTGUI(shell, SWT.NULL);
		Point size = inst.getSize();
		shell.setLayout(new FillLayout());
		shell.layout();
		// A zero size means the composite has no size yet, so both are packed to their preferred
		// size. Otherwise the shell is sized to hold it plus its trim. The window is maximized
		// afterwards in both cases.
		if (size.x == 0 && size.y == 0) {
			inst.pack();
			shell.pack();
		} else {
			Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
			shell.setSize(shellBounds.width, shellBounds.height);
		}
		shell.setText("FLEI - MTK LangPack Editor/Importer/Exporter by Vemrak");
		shell.setMaximized(true);
		shell.open();
		inst.restoreSettings();
		inst.openFullMetaData(null);
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/**
	 * Called after initGUI so the table exists. The editor fills the cell width and is at least 50
	 * pixels wide.
	 */
	private void initTableEditor() {
		editor = new TableEditor(tablePhrases);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;
		editor.minimumWidth = 50;
	}

	/**
	 * Opens a multi-line text on the translated cell. Changes are saved when it loses focus. Plain
	 * Enter causes that by selecting the next row and focusing the table. At the last row SWT
	 * ignores the out-of-range selection, but focus still moves. Escape disposes the editor
	 * directly. Ctrl+Enter is left to the text control.
	 */
	private void showEditText(final TableItem tableItem) {
			final Text newEditor = new Text(tablePhrases, SWT.MULTI);
			newEditor.setText(tableItem.getText(columnIndexes.getTranslatedLang()));
			newEditor.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent e) {
					saveEditChanges();
					disposeEditor();
				}

				public void focusGained(FocusEvent event) {

				}
			});
			newEditor.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.keyCode == SWT.CR && (e.stateMask & SWT.CTRL) == 0) {
						TableItem tableItem = tablePhrases.getSelection()[0];
						if (tableItem != null) {
							tablePhrases.setSelection(tablePhrases.indexOf(tableItem) + 1);
							tablePhrases.forceFocus();
						}
					} else if (e.keyCode == SWT.ESC) {
						disposeEditor();
					}
				}
			});
			newEditor.selectAll();
			newEditor.setFocus();
			editor.setEditor(newEditor, tableItem, columnIndexes.getTranslatedLang());
	}

	/**
	 * Reads the text from whichever editor is attached, text or combo, and hands it with the
	 * edited item to Translator. Only the two editable editors call this; the read-only viewer
	 * does not.
	 */
	private void saveEditChanges() {
		String newPhrase;
		if (editor.getEditor() instanceof Text) {
			newPhrase = ((Text) editor.getEditor()).getText();
		} else {
			newPhrase = ((Combo) editor.getEditor()).getText();
		}
		translator.changePhrase(editor.getItem(), newPhrase);
	}

	/**
	 * A null list opens nothing. An empty list opens the text editor, and a non-empty list opens
	 * the combo.
	 */
	private void showEditControl(final TableItem tableItem) {
			List<ComboPhraseData> comboPhrases = translator.getTranslatedAltPhrases(tableItem);
			if (comboPhrases != null) {
				if (!comboPhrases.isEmpty()) {
					showCombo(tableItem, comboPhrases);
				} else {
					showEditText(tableItem);
				}
			}
	}

	/**
	 * Combo of the alternative phrases, with the first one selected. Its tooltip lists each phrase
	 * without its last character, the terminating zero, followed by " - " and the reference type,
	 * one per line; the trailing newline is then cut. For example, "Yes" plus its zero becomes
	 * "Yes - " followed by the type name. Enter and focus loss behave as in showEditText.
	 * Ctrl+Enter appends a newline to the text and moves the caret to the end.
	 */
	private void showCombo(final TableItem tableItem,
			List<ComboPhraseData> comboPhrases) {
			final Combo combo = new Combo(getTablePhrases(), SWT.MULTI);
			String altRefStrings = "";
			for (ComboPhraseData phraseData : comboPhrases) {
				combo.add(phraseData.getPhrase());
				altRefStrings = altRefStrings.concat(phraseData.getPhrase().substring(0, (phraseData.getPhrase().length() - 1)) + " - " + phraseData.getRefType().toString() + "\n");
			}
			combo.setToolTipText(altRefStrings.substring(0, altRefStrings.length() - 1));
			combo.select(0);
			combo.setFocus();
			combo.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent e) {
					saveEditChanges();
					disposeEditor();
				}

				public void focusGained(FocusEvent event) {

				}
			});
			combo.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.keyCode == SWT.CR) {
						if ((e.stateMask & SWT.CTRL) != 0) {
							Combo combo = (Combo) editor.getEditor();
							combo.setText(combo.getText() + "\n");
							combo.setSelection(new Point(combo.getText().length(), combo.getText().length()));									
						} else {
							TableItem tableItem = tablePhrases.getSelection()[0];
							if (tableItem != null) {
								tablePhrases.setSelection(tablePhrases.indexOf(tableItem) + 1);
								tablePhrases.forceFocus();
							}
						}
					} else if (e.keyCode == SWT.ESC) {
						disposeEditor();
					}
				}
			});
			editor.setEditor(combo, tableItem, columnIndexes.getTranslatedLang());
	}

	/**
	 * Disposes the attached control, if there is one.
	 */
	private void disposeEditor() {
		Control oldEditor = editor.getEditor();
        if (oldEditor != null) {
        	oldEditor.dispose();
        }
	}

	/**
	 * The value is doubled before display, so 1500 becomes "3000 byte"; the difference fields
	 * count symbols instead.
	 */
	private void setLangSize(Text control, Long size) {
		control.setText(size * 2 + " byte");
	}
	/**
	 * Below zero reads as shorter and zero as the same size, both on green; above zero is shown on
	 * red with "longer!". For example, -12 gives "12 symb shorter".
	 */
	private void setLangDiff(Text control, Long diff) {
		if (diff < 0) {
			control.setText((-diff) + " symb shorter");
			control.setBackground(display.getSystemColor(SWT.COLOR_GREEN));
		} else if (diff == 0) {
			control.setText("the same size");
			control.setBackground(display.getSystemColor(SWT.COLOR_GREEN));
		} else if (diff > 0) {
			control.setText(diff + " symb longer!");
			control.setBackground(display.getSystemColor(SWT.COLOR_RED));
		}
	}
	/**
	 * Public entry points that route each value to its field through setLangSize or setLangDiff.
	 */
	public void setExpLangSize(Long expLangSizeText) {
		setLangSize(expLangSize, expLangSizeText);
	}
	public void setRefLang1Size(Long refLang1SizeText) {
		setLangSize(refLang1Size, refLang1SizeText);
	}
	public void setImpLangSize(Long impLangSizeText) {
		setLangSize(impLangSize, impLangSizeText);
	}
	public void setRefLang2Size(Long refLang2SizeText) {
		setLangSize(refLang2Size, refLang2SizeText);
	}
	public void setTranslatedLangSize(Long translatedLangSizeText) {
		setLangSize(translatedLangSize, translatedLangSizeText);
	}
	public void setCorrectedLangSize(Long LangSize) {
		setLangSize(correctedLangSize, LangSize);
	}
	public void setTranslatedLangDiff(Long translatedLangDiffValue) {
		setLangDiff(translatedLangDiff, translatedLangDiffValue);
	}
	public void setCorrectedLangDiff(Long DiffValue) {
		setLangDiff(correctedLangDiff, DiffValue);
	}
	public Button getButtonBIN1Open() {
		return buttonBIN1Open;
	}
	public Button getButtonBIN2Open() {
		return buttonBIN2Open;
	}
	public Text getTextBIN1Filename() {
		return textBIN1Filename;
	}
	public Text getTextBIN2Filename() {
		return textBIN2Filename;
	}
	public Combo getComboBIN1TableOffset() {
		return textBIN1TableOffset;
	}
	public Combo getComboBIN2TableOffset() {
		return textBIN2TableOffset;
	}
	public Combo getComboBIN1TableOffset2() {
		return textBIN1TableOffset2;
	}
	public Combo getComboBIN2TableOffset2() {
		return textBIN2TableOffset2;
	}
	/**
	 * Returns the raw combo text, which may be a preset, typed text or text restored from
	 * metadata.
	 */
	public String getBIN1ScatOffset() {
		return comboBIN1ScatOffset.getText();
	}
	public String getBIN2ScatOffset() {
		return comboBIN2ScatOffset.getText();
	}
	public Text getLabelBIN1PhraseNum1() {
		return labelBIN1PhraseNum1;
	}
	public Text getLabelBIN2PhraseNum1() {
		return labelBIN2PhraseNum1;
	}
	public Text getLabelBIN1PhraseNum2() {
		return labelBIN1PhraseNum2;
	}
	public Text getLabelBIN2PhraseNum2() {
		return labelBIN2PhraseNum2;
	}
	public Text getTextBIN1IndOffset1() {
		return textBIN1IndOffset1;
	}
	public Text getTextBIN2IndOffset1() {
		return textBIN2IndOffset1;
	}
	public Text getTextBIN1IndOffset2() {
		return textBIN1IndOffset2;
	}
	public Text getTextBIN2IndOffset2() {
		return textBIN2IndOffset2;
	}
	public Text getTextBIN1LangOffset1() {
		return textBIN1LangOffset1;
	}
	public Text getTextBIN2LangOffset1() {
		return textBIN2LangOffset1;
	}
	public Text getTextBIN1LangOffset2() {
		return textBIN1LangOffset2;
	}
	public Text getTextBIN2LangOffset2() {
		return textBIN2LangOffset2;
	}
	public Text getTextPhraseRef1() {
		return textPhraseRef1;
	}
	public Text getTextPhraseRef2() {
		return textPhraseRef2;
	}
	public Text getTextPhraseExp() {
		return textPhraseExp;
	}
	public Text getTextPhraseImp() {
		return textPhraseImp;
	}
	public Button getButtonBIN1Read() {
		return buttonBIN1Read;
	}
	public Button getButtonBIN2Read() {
		return buttonBIN2Read;
	}
	public Table getTablePhrases() {
		return tablePhrases;
	}
	public MenuItem getExitMenuItem() {
		return exitMenuItem;
	}
	public MenuItem getSaveRef1MenuItem() {
		return SaveRef1MenuItem;
	}
	public MenuItem getSaveRef2MenuItem() {
		return SaveRef2MenuItem;
	}
	public MenuItem getSaveExpMenuItem() {
		return SaveExpMenuItem;
	}
	public MenuItem getViewMenuShowBIN1() {
		return ViewMenuShowBIN1;
	}
	public MenuItem getViewMenuShowBIN2() {
		return ViewMenuShowBIN2;
	}
	public MenuItem getViewMenuShowTable() {
		return ViewMenuShowTable;
	}
	/**
	 * Colour getters return the instances resolved in initGUI; they are null before it runs.
	 */
	public Color getNONEReferenceColor() {
		return NONE;
	}
	public Color getMODIFIEDReferenceColor() {
		return MODIFIED;
	}
	public Color getVERY_WEAKReferenceColor() {
		return VERY_WEAK;
	}
	public Color getWEAKReferenceColor() {
		return WEAK;
	}
	public Color getMEDIUMReferenceColor() {
		return MEDIUM;
	}
	public Color getSTRONGReferenceColor() {
		return STRONG;
	}
	public Color getVERY_STRONGReferenceColor() {
		return VERY_STRONG;
	}
	public Color getMULTI_USEDColor() {
		return MULTI_USED;
	}
	/**
	 * Rebuilds the columns for the given mode. Items are cleared first so the virtual table
	 * requests their data again through SetData. columnIndexes must then follow the same mode,
	 * because the MeasureItem and double-click handlers compare column numbers through it.
	 */
	public void switchTableMode(PhraseTableMode phraseTableMode) {
		getTablePhrases().clearAll();
		TableColumn[] tableColumns = getTablePhrases().getColumns();
		for (int i = 0; i < tableColumns.length; i++) {
			tableColumns[i].dispose();
		}
		addTableColumns(phraseTableMode);
		columnIndexes.setMode(phraseTableMode);
	}
	
	/**
	 * IMPORT_MODE leaves out the first number column and the reference-1 column.
	 */
	public void hideRef1LangData() {
		switchTableMode(PhraseTableMode.IMPORT_MODE);
	}
	
	/**
	 * EDIT_MODE leaves out the reference-2 column and the second number column.
	 */
	public void hideTranslLangData() {
		switchTableMode(PhraseTableMode.EDIT_MODE);
	}
	
	public void showFullTable() {
		switchTableMode(PhraseTableMode.FULL_MODE);
	}
	
	/**
	 * Creates the columns for a mode. FULL_MODE makes No, reference 1, reference 2, translated,
	 * offset and No. IMPORT_MODE drops the first two; EDIT_MODE drops reference 2 and the last No.
	 * Clicking the translated header asks Translator for the next sort order. A number header
	 * restores the default order, the first one only in edit mode.
	 */
	private void addTableColumns(PhraseTableMode phraseTableMode) {
		TableColumn tablePhrasesNumberColumn1;
		if (phraseTableMode != PhraseTableMode.IMPORT_MODE) {
			tablePhrasesNumberColumn1 = new TableColumn(tablePhrases, SWT.NONE);
			tablePhrasesNumberColumn1.setWidth(50);
			tablePhrasesNumberColumn1.setText(IndexInRef1Lang);
			tablePhrasesNumberColumn1.setAlignment(SWT.CENTER);
			tablePhrasesNumberColumn1.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (translator.getTranslatorMode() == TranslatorMode.EDIT_MODE) {
						translator.setDefSortIndexes();
					}
				}
			});
		}
		if (phraseTableMode != PhraseTableMode.IMPORT_MODE) {
			TableColumn tableRef1LangColumn = new TableColumn(tablePhrases, SWT.NONE);
			tableRef1LangColumn.setWidth(350);
			tableRef1LangColumn.setText(phraseRef1Lang);
			tableRef1LangColumn.setAlignment(SWT.CENTER);
		}
		if (phraseTableMode != PhraseTableMode.EDIT_MODE) {
			TableColumn tableRef2LangColumn = new TableColumn(tablePhrases, SWT.NONE);
			tableRef2LangColumn.setWidth(350);
			tableRef2LangColumn.setText(phraseRef2Lang);
			tableRef2LangColumn.setAlignment(SWT.CENTER);
		}
		TableColumn tableImpLangColumn = new TableColumn(tablePhrases, SWT.NONE);
		tableImpLangColumn.setWidth(350);
		tableImpLangColumn.setText(phraseTranslatedLang);
		tableImpLangColumn.setAlignment(SWT.CENTER);
		tableImpLangColumn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				translator.setNextSortIndexes();
			}
		});
		TableColumn tableOffsetsColumn = new TableColumn(tablePhrases, SWT.NONE);
		tableOffsetsColumn.setWidth(60);
		tableOffsetsColumn.setText(offsetTranslatedPhrase);
		tableOffsetsColumn.setAlignment(SWT.CENTER);
		if (phraseTableMode != PhraseTableMode.EDIT_MODE) {
			TableColumn tablePhrasesNumberColumn2 = new TableColumn(tablePhrases, SWT.NONE);
			tablePhrasesNumberColumn2.setWidth(50);
			tablePhrasesNumberColumn2.setText(IndexInTranslatedLang);
			tablePhrasesNumberColumn2.setAlignment(SWT.CENTER);
			tablePhrasesNumberColumn2.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					 translator.setDefSortIndexes();
				}
			});
		}
	}

	/**
	 * Answers whether a changed multi-used phrase replaces every occurrence. The two fixed radio
	 * choices decide at once; otherwise the user is asked. On Linux the question asks about
	 * replacing all occurrences, elsewhere about replacing only this one. Yes means all on Linux
	 * and only this one elsewhere, so each answer keeps its meaning on both.
	 */
	public boolean shouldReplaceAll() {
		if (getReplaceAllMultiusedChangeMenuItem().getSelection()) {
			return true;
		}else if (getReplaceOneMultiusedChangeMenuItem().getSelection()) {
			return false;
		}
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		if (System.getProperty("os.name").contains("Linux")) {
			messageBox.setText("Replace all occurrencies?");
			messageBox.setMessage("This phrase is used more than 1 time.\n"
					+ "Should all occurrencies of this phrase be replaced with new one?"
					+ "\n\n"
					+ "Please answer 'Yes' to replace all occurrences and 'No' to replace only this one occurrence.");
			if (messageBox.open() == SWT.NO) {
				return false;
			} else {
				return true;
			}
		} else {
			messageBox.setText("Replace only this one occurrence?");
			messageBox.setMessage("This phrase is used more than 1 time.\n"
					+ "Should only this one occurrence of this phrase be replaced with new one?"
					+ "\n\n"
					+ "Please answer 'Yes' to replace only this one occurrence and 'No' to replace all occurrences.");
			if (messageBox.open() == SWT.YES) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Save dialog that starts in the image's directory with a default name. It returns the chosen
	 * path, or null when cancelled.
	 */
	private String chooseFileToSave (String path, String langFileName, String langName) {
		FileDialog dlg = new FileDialog(shell, SWT.SAVE);
        dlg.setText("Save " + langName + " language pack and offset files");
        dlg.setFilterPath(path);
        dlg.setFileName(langFileName);
        if (System.getProperty("os.name").contains("Linux")) {
            dlg.setFilterExtensions(new String[] {"*.bin", "*"});
        } else {
            dlg.setFilterExtensions(new String[] {"*.bin", "*.*"});
        }
        return dlg.open();
	}
	public MenuItem getSaveTranslMenuItem() {
		return SaveTranslMenuItem;
	}
	/**
	 * On success the file name field is updated first, because saveDefMetaData saves whatever the
	 * field then shows, and the two BIN1 extract items are enabled. On failure the field shows a
	 * message and both items are disabled.
	 */
	private void openBIN1(boolean read) {
		if (translator.openBIN1(read)) {
			getTextBIN1Filename().setText(translator.getFileNameBIN1());
			saveDefMetaData();
			getSaveRef1MenuItem().setEnabled(true);
			getSaveExpMenuItem().setEnabled(true);
		} else {
			getTextBIN1Filename().setText("File was not read");
			getSaveRef1MenuItem().setEnabled(false);
			getSaveExpMenuItem().setEnabled(false);
		}
	}
	/**
	 * Works like openBIN1, except that a failed read keeps the translation extract item enabled
	 * while the translation still has phrases.
	 */
	private void openBIN2(boolean read) {
		if (translator.openBIN2(read)) {
			getTextBIN2Filename().setText(translator.getFileNameBIN2());
			saveDefMetaData();
			getSaveRef2MenuItem().setEnabled(true);
			getSaveTranslMenuItem().setEnabled(true);
		} else {
			getTextBIN2Filename().setText("File was not read");
			getSaveRef2MenuItem().setEnabled(false);
			if (translator.getTranslatedLang().getPhraseNumber() == 0) {
			getSaveTranslMenuItem().setEnabled(false);
			}
		}
	}

	/**
	 * Reads the four BIN1 fields in saved order: scat offset, file name and both table offsets. It
	 * stops at the first missing line, so the remaining fields keep their values.
	 */
	private void readMetaDataBIN1(LERandomAccessFile metaDataFile) {
		String readSet = readString(metaDataFile);
		if (readSet == null) {
			return;
		}
		comboBIN1ScatOffset.setText(readSet);
		readSet = readString(metaDataFile);
		if (readSet == null) {
			return;
		}
		textBIN1Filename.setText(readSet);
		readSet = readString(metaDataFile);
		if (readSet == null) {
			return;
		}
		textBIN1TableOffset.setText(readSet);
		readSet = readString(metaDataFile);
		if (readSet == null) {
			return;
		}
		textBIN1TableOffset2.setText(readSet);
	}

	/**
	 * BIN2 counterpart, reading the same four lines.
	 */
	private void readMetaDataBIN2(LERandomAccessFile metaDataFile) {
		String readSet = readString(metaDataFile);
		if (readSet == null) {
			return;
		}
		comboBIN2ScatOffset.setText(readSet);
		readSet = readString(metaDataFile);
		if (readSet == null) {
			return;
		}
		textBIN2Filename.setText(readSet);
		readSet = readString(metaDataFile);
		if (readSet == null) {
			return;
		}
		textBIN2TableOffset.setText(readSet);
		readSet = readString(metaDataFile);
		if (readSet == null) {
			return;
		}
		textBIN2TableOffset2.setText(readSet);
	}
	
	/**
	 * Reads one line of two-byte chars, stopping at '\n' or '\0'. Carriage returns are dropped, so
	 * CRLF line ends read the same as LF. An empty line gives "", so an empty stored field is read
	 * back empty; end of file gives null.
	 */
	private String readString(LERandomAccessFile file) {
		String result = "";
		try {
			// readChar consumes two bytes per character, matching writeChars in saveMetaData.
			char ch = file.readChar();
			while (ch != '\n' && ch != '\0') {
				if (ch != '\r') {
					result = new StringBuilder(result).append(ch).toString();
				}
				ch = file.readChar();
			}
		} catch (EOFException eofe){
				if (!result.equals("")) {
					return result;
				} else {
					return null;
				}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * Loads a metadata file: the chosen one, or for null the default file beside the settings. The
	 * file holds a header line and four field lines, then a second header and four more. A header
	 * containing BIN1 means BIN1 comes first; anything else is read as BIN2 first. The middle
	 * readString skips the second header. A file with only one section reaches end of file, and
	 * the other side's fields stay as they are. An empty file is closed at once.
	 */
	private void openFullMetaData(String filename) {
		try {
			LERandomAccessFile metaDataFile;
			if (filename != null) {
				metaDataFile = new LERandomAccessFile(filename, "r");
			} else {
				metaDataFile = getSettingsFile("r", metaDataFileName);
			}
			if (metaDataFile != null) {
				String langType = readString(metaDataFile);
				if (langType == null) {
					metaDataFile.close();
					return;
				}
				if (langType.contains("BIN1")) {
					readMetaDataBIN1(metaDataFile);
					readString(metaDataFile);
					readMetaDataBIN2(metaDataFile);
				} else {
					readMetaDataBIN2(metaDataFile);
					readString(metaDataFile);
					readMetaDataBIN1(metaDataFile);
				}
				metaDataFile.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes one section: the header, BIN1 or BIN2, then that side's four fields, each ending in a
	 * newline, in the order readMetaDataBIN1 and readMetaDataBIN2 read them.
	 */
	private void saveMetaData(LERandomAccessFile metaDataFile, String lang) {
		try {
			metaDataFile.writeChars(lang + "\n");
			if (lang.contains("BIN1")) {
				metaDataFile.writeChars(comboBIN1ScatOffset.getText()
						+ "\n");
				metaDataFile.writeChars(textBIN1Filename.getText()
						+ "\n");				
				metaDataFile.writeChars(textBIN1TableOffset
						.getText()
						+ "\n");
				metaDataFile.writeChars(textBIN1TableOffset2
						.getText()
						+ "\n");
			} else {
				metaDataFile.writeChars(comboBIN2ScatOffset
						.getText()
						+ "\n");
				metaDataFile.writeChars(textBIN2Filename.getText()
						+ "\n");
				metaDataFile.writeChars(textBIN2TableOffset
						.getText()
						+ "\n");
				metaDataFile.writeChars(textBIN2TableOffset2
						.getText()
						+ "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Truncates the file, then writes the BIN1 section for set 0 or 1 and the BIN2 section for set
	 * 0 or 2, BIN1 first when both. Any other set leaves the file empty.
	 */
	public void saveMetaData(String filename, int set) {
		try {
			LERandomAccessFile metaDataFile = new LERandomAccessFile(filename,
					"rw");
			if (metaDataFile != null) {
				metaDataFile.setLength(0);
				if (set == 0 || set == 1) {
					saveMetaData(metaDataFile, "BIN1");
				}
				if (set == 0 || set == 2) {
					saveMetaData(metaDataFile, "BIN2");
				}
				metaDataFile.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves both sections to the default metadata file, which main reads back at the next start.
	 * It is called after each successful open.
	 */
	public void saveDefMetaData() {
		String settingsPath = getSettingsPath();
		if (settingsPath != null) {
			saveMetaData(new StringBuilder(settingsPath).append(metaDataFileName).toString(), 0);
		} else {
			saveMetaData(metaDataFileName, 0);
		}
	}
	public MenuItem getShowRef1LangMenuItem() {
		return showReference1LangMenuItem;
	}
	public MenuItem getRemoveQuotesMenuItem() {
		return removeQuotesMenuItem;
	}
	public MenuItem getRemoveDuplicatePhrasesMenuItem() {
		return removeDuplicatePhrasesMenuItem;
	}
	public MenuItem getReplaceAllMultiusedChangeMenuItem() {
		return replaceAllMultiusedChangeMenuItem;
	}
	public MenuItem getReplaceOneMultiusedChangeMenuItem() {
		return replaceOneMultiusedChangeMenuItem;
	}
	public MenuItem getReplaceAskMultiusedChangeMenuItem() {
		return askMultiusedChangeMenuItem;
	}
	public MenuItem getDonateMenuItem() {
		return donateMenuItem;
	}
	public MenuItem getMultiusedMenuItem() {
		return multiUsedMenuItem;
	}
	private MenuItem getAboutMenuItem() {
		return aboutMenuItem;
	}
	public SWTGUI getInstance() {
		return this;
	}
	public void setTableItemCount(int itemCount) {
		setTableItemCount(itemCount, 0);
	}
	/**
	 * The row count includes unused reference rows, but the spinner counts only phrases. 100
	 * phrases and 5 unused rows give 105 rows and spinner values 1 to 100.
	 */
	public void setTableItemCount(int itemCount, int unusedItemCount) {
		getTablePhrases().setItemCount(itemCount + unusedItemCount);
		spinnerRow.setMaximum(itemCount);
	}
	public Button getButtonNextAltPhrases() {
		return buttonNextAltPhrases;
	}

	/**
	 * Replaces one side's language lists. The packs are sorted with Arrays.sort, so LangPackData
	 * must be Comparable, and the sorted array is kept for getLangOffsetByIndex and
	 * getIndexByOffset. Both combos list each pack as "0x", the upper-case hex offset, its number
	 * from 1 and its name; offset 8000 as first entry shows "0x1F40 - 1. " and the name. The first
	 * combo selects entry 0 and the second entry 1 when there is one, so two different packs start
	 * selected.
	 */
	public void fillLPTableOffsets(List<LangPackData> mLangTableOffsets,
			boolean mBIN1) {
		Object[] comparableLangTableOffsets;
			
		if (mBIN1) {
			getComboBIN1TableOffset().removeAll();
			getComboBIN1TableOffset2().removeAll();
			// The sorted array itself is kept, so later lookups follow this order rather than the
			// list's.
			comparableLang1TableOffsets = mLangTableOffsets.toArray();
			Arrays.sort(comparableLang1TableOffsets);
			comparableLangTableOffsets = comparableLang1TableOffsets;
		} else {
			getComboBIN2TableOffset().removeAll();
			getComboBIN2TableOffset2().removeAll();
			comparableLang2TableOffsets = mLangTableOffsets.toArray();
			Arrays.sort(comparableLang2TableOffsets);
			comparableLangTableOffsets = comparableLang2TableOffsets;
		}
		
		for (int i = 0; i < comparableLangTableOffsets.length; i++) {
			LangPackData mLPData = (LangPackData) comparableLangTableOffsets[i];
			if (mBIN1) {
				getComboBIN1TableOffset().add("0x" + Long.toHexString(mLPData.getTableOffset()).toUpperCase() + " - " + (i+1) + ". " + mLPData.getName());
				getComboBIN1TableOffset2().add("0x" + Long.toHexString(mLPData.getTableOffset()).toUpperCase() + " - " + (i+1) + ". " + mLPData.getName());
			} else {
				getComboBIN2TableOffset().add("0x" + Long.toHexString(mLPData.getTableOffset()).toUpperCase() + " - " + (i+1) + ". " + mLPData.getName());
				getComboBIN2TableOffset2().add("0x" + Long.toHexString(mLPData.getTableOffset()).toUpperCase() + " - " + (i+1) + ". " + mLPData.getName());
			}
		}
		if (mBIN1) {
			getComboBIN1TableOffset().select(0);
			if (getComboBIN1TableOffset2().getItemCount() > 1) {
				getComboBIN1TableOffset2().select(1);
			} else {
				getComboBIN1TableOffset2().select(0);
			}
		} else {
			getComboBIN2TableOffset().select(0);
			if (getComboBIN2TableOffset2().getItemCount() > 1) {
				getComboBIN2TableOffset2().select(1);
			} else {
				getComboBIN2TableOffset2().select(0);
			}
		}
	}

	/**
	 * Puts one side's info fields and its difference field's neutral background back to the start
	 * state.
	 */
	public void resetLangTableFields(boolean mBIN1) {
		if (mBIN1) {
			textBIN1IndOffset1.setText(mDefOffset);
			textBIN1IndOffset2.setText(mDefOffset);
			textBIN1LangOffset1.setText(mDefOffset);
			textBIN1LangOffset2.setText(mDefOffset);
			textPhraseRef1.setText(mDefCount);
			textPhraseExp.setText(mDefCount);
			labelBIN1PhraseNum1.setText(mDefCount);
			labelBIN1PhraseNum2.setText(mDefCount);
			refLang1Size.setText(mDefLangSize);
			expLangSize.setText(mDefLangSize);
			correctedLangSize.setText(mDefLangSize);
			correctedLangDiff.setText(mDefLangDiff);
			correctedLangDiff.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		} else {
			textBIN2IndOffset1.setText(mDefOffset);
			textBIN2IndOffset2.setText(mDefOffset);
			textBIN2LangOffset1.setText(mDefOffset);
			textBIN2LangOffset2.setText(mDefOffset);
			textPhraseRef2.setText(mDefCount);
			textPhraseImp.setText(mDefCount);
			labelBIN2PhraseNum1.setText(mDefCount);
			labelBIN2PhraseNum2.setText(mDefCount);
			refLang2Size.setText(mDefLangSize);
			impLangSize.setText(mDefLangSize);
			translatedLangSize.setText(mDefLangSize);
			translatedLangDiff.setText(mDefLangDiff);
			translatedLangDiff.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		}

	}
	/**
	 * The combo text may be a list entry or typed text; extractHEX keeps the part before the first
	 * space.
	 */
	public String getBIN1TableOffset1() {
		return extractHEX(getComboBIN1TableOffset().getText());
	}
	public String getBIN1TableOffset2() {
		return extractHEX(getComboBIN1TableOffset2().getText());
	}
	public String getBIN2TableOffset1() {
		return extractHEX(getComboBIN2TableOffset().getText());
	}
	public String getBIN2TableOffset2() {
		return extractHEX(getComboBIN2TableOffset2().getText());
	}
	/**
	 * This is the only place the rename button is enabled, and only when a language list exists;
	 * it is never disabled here. The all-languages items stay on while either side is enabled.
	 * Disabling one side turns them off only when the other side's write button is already off.
	 */
	public void setSaveBIN1Enabled(boolean enabled) {
		buttonSaveBIN1.setEnabled(enabled);
		if (comparableLang1TableOffsets != null && enabled) {
			buttonChangeLangNameBIN1.setEnabled(enabled);
		}
		// The per-side Edit items follow the flag exactly, on and off.
		RemoveQuotesRef1Lang.setEnabled(enabled);
		RemoveQuotesExpLang.setEnabled(enabled);
		RemoveDuplicatesRef1Lang.setEnabled(enabled);
		RemoveDuplicatesExpLang.setEnabled(enabled);
		if (enabled) {
			RemoveQuotesAllLang.setEnabled(true);
			RemoveDuplicatesAllLang.setEnabled(true);			
		} else if (!buttonSaveBIN2.isEnabled()) {
			RemoveQuotesAllLang.setEnabled(false);
			RemoveDuplicatesAllLang.setEnabled(false);			
		}
	}
	/**
	 * Mirror of setSaveBIN1Enabled for BIN2. The all-languages items turn off only once BIN1's
	 * write button is off too.
	 */
	public void setSaveBIN2Enabled(boolean enabled) {
		buttonSaveBIN2.setEnabled(enabled);
		if (comparableLang2TableOffsets != null && enabled) {
			buttonChangeLangNameBIN2.setEnabled(enabled);
		}
		RemoveQuotesRef2Lang.setEnabled(enabled);
		RemoveQuotesImpLang.setEnabled(enabled);
		RemoveDuplicatesRef2Lang.setEnabled(enabled);
		RemoveDuplicatesImpLang.setEnabled(enabled);
		if (enabled) {
			RemoveQuotesAllLang.setEnabled(true);
			RemoveDuplicatesAllLang.setEnabled(true);			
		} else if (!buttonSaveBIN1.isEnabled()) {
			RemoveQuotesAllLang.setEnabled(false);
			RemoveDuplicatesAllLang.setEnabled(false);			
		}
	}

	/**
	 * For example, "0x1F40 - 2. Name" gives "0x1F40". Text without a space, such as "0x0", is
	 * returned whole.
	 */
	public String extractHEX(String mInHex) {
		int index;
		String mHex = mInHex;
		if ((index = mInHex.indexOf(' ')) != -1) {
			mHex = mInHex.substring(0, index);
		}
		return mHex;
	}

	/**
	 * Current state of the reading-time settings items, read on demand.
	 */
	public boolean removeDuplicatePhrases() {
		return getRemoveDuplicatePhrasesMenuItem().getSelection();
	}

	public boolean removeQuotes() {
		return getRemoveQuotesMenuItem().getSelection();
	}
	/**
	 * Table offset of the pack at a sorted position, which is the number shown in the combos minus
	 * one. Returns -1 when no list exists or the position is past its end.
	 */
	public long getLangOffsetByIndex(int mIndex, boolean mBIN1) {
		Object[] comparableLangTableOffsets;
		
		if (mBIN1) {
			comparableLangTableOffsets = comparableLang1TableOffsets;
		} else {
			comparableLangTableOffsets = comparableLang2TableOffsets;
		}
		if (comparableLangTableOffsets != null && comparableLangTableOffsets.length > mIndex) {
			return ((LangPackData) comparableLangTableOffsets[mIndex]).getTableOffset();
		}
		return -1;
	}

	/**
	 * Position of the first pack with exactly this table offset in the sorted list, found by
	 * linear scan. Returns -1 when there is no such pack or no list.
	 */
	public int getIndexByOffset(long mOffset, boolean mBIN1) {
		Object[] comparableLangTableOffsets;
		
		if (mBIN1) {
			comparableLangTableOffsets = comparableLang1TableOffsets;
		} else {
			comparableLangTableOffsets = comparableLang2TableOffsets;
		}
		if (comparableLangTableOffsets != null) {
			for (int i = 0; i < comparableLangTableOffsets.length; i++) {
				if (((LangPackData) comparableLangTableOffsets[i]).getTableOffset() == mOffset) {
					return i;
				}
			}
		}	
		return -1;
	}
}
