/*
 * Reads language tables from two flash image files, links each phrase of a second reference
 * language to the matching phrase of a first reference language, and builds a translated language
 * from the master image's exported phrases. The flow runs openBIN1/openBIN2, then
 * readBIN1/readBIN2 (readLangTable, readLanguage), then buildReferences, buildTranslatedLanguage
 * and buildSortedIndexes once both images are loaded. The SWT table is filled row by row through
 * setTableItem, and getTranslatedPhraseIndex maps each row to a data index using sortingASC and
 * sortIndexes. Edits go through changePhrase, and writeTranslatedLang or writeCorrectedLang write
 * the languages back into the image files. EDIT_MODE applies when only the master image holds
 * data; IMPORT_MODE applies once both reference languages are read.
 */
package com.Zalvizo.LangPackTranslator;

import com.Zalvizo.LangPackTranslator.GUI.ChangeLangNameDialog;
import com.Zalvizo.LangPackTranslator.GUI.ComboPhraseData;
import com.Zalvizo.LangPackTranslator.GUI.LangNameData;
import com.Zalvizo.LangPackTranslator.GUI.LangType;
import com.Zalvizo.LangPackTranslator.GUI.LongMessageDialog;
import com.Zalvizo.LangPackTranslator.GUI.SWTGUI;
import com.Zalvizo.LangPackTranslator.GUI.ScatInputDialog;
import com.Zalvizo.LangPackTranslator.Searcher.LangPackSearcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

//-----------------------------------------------------------------------------+
//
//Implement functions that are logically connected with the language translation   
//
//-----------------------------------------------------------------------------+
public class Translator {

  /**
   * Opened read-only by openBIN1, read by readBIN1 and closed at the end of readBIN1; the write
   * methods open the file again by name instead of using this stream.
   */
  private LERandomAccessFile inBIN1; // "master" image file
  private LERandomAccessFile inBIN2; // "second" image file
  /**
   * Taken from the GUI file field when empty or unset in openBIN1; later used to reopen the image
   * for writing, for getBIN1Path and for changing the language name.
   */
  private String fileNameBIN1;
  private String fileNameBIN2;
  /**
   * Phrases of this language are compared by text with the second reference language; its index
   * positions are the candidates that findReference scores and that getExpLang's phrases are
   * looked up by, so both tables are read as aligned by index.
   */
  private LanguageData ref1Language = new LanguageData(); // 1 reference language
  private LanguageData ref2Language = new LanguageData(); // 2 reference language
  /**
   * Second table of the master image: its phrase at a matched ref1 index becomes the translated
   * text in import mode, and it is the language edited directly in edit mode.
   */
  private LanguageData expLanguage = new LanguageData(); // exported
                                                             // language
  private LanguageData impLanguage = new LanguageData(); // replace
                                                             // language
  private TranslatedLanguageData translatedLanguage = new TranslatedLanguageData();
  /**
   * Subtracted from every pointer read from a language table to turn it into a file position;
   * parsed from a "0x..." field by stripping the prefix and reading base 16.
   */
  private long scatBIN1Offset; // "master" image scat offset
  private long scatBIN2Offset; // "second" image scat offset

  /**
   * The shell title doubles as a progress line during long work and is restored from a saved
   * caption afterwards; it is also the parent of every message box and dialog.
   */
  private Shell shell;
  /**
   * Created on first need in setTableItem and then reused for every row that has alternatives.
   */
  private Font boldFont; // bold italic font of the rows with alternatives
  /**
   * Package-visible so GUI and translator reach each other; most methods here read widgets and
   * settings through it.
   */
  SWTGUI gui; // share GUI and Translator objects
  /**
   * Built by buildReferences with exactly one entry per second-reference index, in order, so
   * references.get(i) matches row i of the translated language; an indexInRef1 of -1 means no
   * match was found.
   */
  private List<ReferenceData> references; // list of cross-references (indexes)
  /**
   * First-reference indexes that no reference points to; when shown they appear as extra rows
   * after the translated rows.
   */
  private List<Integer> unusedIndexesRef1 = new ArrayList<Integer>(); // list of
                                                                      // unused
                                                                      // indexes
                                                                      // of
                                                                      // reference
                                                                      // language
  private List<Integer> refOrderIndexes = new ArrayList<Integer>(); // indexes
                                                                    // in the
                                                                    // order of
                                                                    // reference
  private List<Integer> altOrderIndexes = new ArrayList<Integer>(); // indexes
                                                                    // in the
                                                                    // order of
                                                                    // alt
                                                                    // translations
  private List<Integer> multiUsedOrderIndexes = new ArrayList<Integer>();
  /**
   * Edit-mode orders, each a permutation of exported-language index positions built by
   * buildSortedIndexesEditMode; setNextSortIndexes cycles through them by comparing list identity,
   * so they are cleared and refilled rather than replaced.
   */
  private List<Integer> multiUsedOrderIndexesEditMode = new ArrayList<Integer>();
  private List<Integer> trPhrOrderIndexesEditMode = new ArrayList<Integer>();
  private List<Integer> refOrderIndexesEditMode = new ArrayList<Integer>();
  /**
   * Translated indexes in ascending phrase order; this and the other import-mode order lists are
   * cleared and refilled by buildSortedIndexes, keeping the same list objects that sortIndexes may
   * point to.
   */
  private List<Integer> trPhrOrderIndexes = new ArrayList<Integer>(); // indexes
                                                                      // in the
                                                                      // order
                                                                      // of
                                                                      // alphabet
  private List<Integer> sortIndexes; // user defined indexes
  /**
   * When false, getTranslatedPhraseIndex reverses the row order before applying sortIndexes.
   */
  private boolean sortingASC = true; // sort table by asc/desc
  /**
   * Flips on every sort click so each order is shown ascending first and descending on the next
   * click before the cycle moves on.
   */
  private boolean nextSorting = false; // switch order sort by click
  /**
   * Gates the first-reference columns and the unused-reference rows; buildNONEReferences sets it
   * false and nothing in this class sets it back.
   */
  private boolean showReference1Lang = true; // show table with reference
  /**
   * Only takes effect while showReference1Lang is also true, as both are checked together wherever
   * rows are counted or filled.
   */
  private boolean showUnusedReference1Lang = true; // show table with unused
                                                  // reference language
  private TranslatorMode translatorMode = TranslatorMode.EDIT_MODE; // mode for
                                                                    // translation
  private boolean wasExpLangPhraseOffsetsFullyRecalculated = false;
  /**
   * The first edit recalculates every phrase offset from 0; later edits restart from the first
   * changed phrase, which is cheaper for long languages.
   */
  private boolean wasTransLangPhraseOffsetsFullyRecalculated = false;
  /**
   * When enabled, the first open of an image searches it for language tables before any reading;
   * see openBIN1 and openBIN2.
   */
  private boolean isLP1AutoSearchEnabled = true;
  private boolean isLP2AutoSearchEnabled = true;

  // ---------------------------------------------------------------------------+
  /**
   * Translator constructor
   */
  public Translator(Shell shell, SWTGUI gui) {
    this.shell = shell;
    this.gui = gui;
    // Emptied and refilled by each buildReferences call, so the same list object lives for the
    // whole session.
    references = new ArrayList<ReferenceData>();
    // No custom order at start, so rows appear in natural index order.
    setSortIndexes(null);
  }

  // -----------------------------------------------------------------------------+
  /**
   * Translator method. Check needs to show non-refernced phrases from
   * reference language
   */
  public boolean needToShowUnusedRef1Lang() {
    return showUnusedReference1Lang;
  }

  // -----------------------------------------------------------------------------+
  /**
   * Translator method. Change table view-mode
   * 
   * @param show
   */
  public void showUnusedRef1Lang(boolean show) {
    // clearAll drops the cached rows of the virtual table so setTableItem is asked for each
    // visible row again with the new row count.
    showUnusedReference1Lang = show;
    gui.getTablePhrases().clearAll();
    // The second count covers the unused reference rows that setTableItem serves for indexes past
    // the translated language's index count.
    if (show)
      gui.setTableItemCount(translatedLanguage.getIndexesNumber(),
          unusedIndexesRef1.size());
    else
      gui.setTableItemCount(translatedLanguage.getIndexesNumber());
    gui.getTablePhrases().update();
  }

  // -----------------------------------------------------------------------------+
  /**
   * Translator method. Set translattor mode for execute methods
   * 
   * @param translatorMode
   */
  private void setTranslatorMode(TranslatorMode translatorMode) {
    this.translatorMode = translatorMode;
    // Switching to import mode enables the controls that only make sense with two images and drops
    // any custom order, since edit-mode order lists index a different language.
    if (translatorMode == TranslatorMode.IMPORT_MODE) {
      gui.getShowRef1LangMenuItem().setEnabled(true);
      gui.getMultiusedMenuItem().setEnabled(true);
      gui.getButtonNextAltPhrases().setEnabled(true);
      setSortIndexes(null);
    }
  }

  /**
   * Translator method. Get current translattor mode
   */
  public TranslatorMode getTranslatorMode() {
    return translatorMode;
  }

  /**
   * Translator method. Sort table by replacing indexes
   */
  private void setSortIndexes(List<Integer> newSorterList) {
    sortIndexes = newSorterList;
  }

  /**
   * Translator method. Set main view for table
   */
  public void setDefSortIndexes() {
    // A first call drops the custom order and returns to ascending; calling again while no custom
    // order is set just flips direction, e.g. ascending, descending, ascending.
    if (getSortIndexes() != null) {
      sortIndexes = null;
      sortingASC = true;
    } else
      sortingASC = !sortingASC;
    gui.getTablePhrases().clearAll();
  }

  /**
   * Translator method. Loop index for table
   */
  public void setNextSortIndexes() {
    // Each click in import mode walks null, then phrase order, alternatives, multi-used,
    // reference, then back to phrase order, showing each one ascending and then descending.
    if (getTranslatorMode() == TranslatorMode.IMPORT_MODE) {
      // define resulting index
      if (getSortIndexes() == null) { // range: null -> trPhrOrderIndexes ->
                                      // altOrderIndexes -> multiUsedOrderIndexes
                                      // -> refOrderIndexes -> trPhrOrderIndexes
        nextSorting = false;
        sortingASC = true;
        setSortIndexes(trPhrOrderIndexes);
      } else {
        // Trace: click 1 sets phrase order ascending with nextSorting false; click 2 only flips to
        // descending and sets nextSorting true; click 3 moves to altOrderIndexes and flips back to
        // ascending with nextSorting false.
        if (nextSorting) {
          if (getSortIndexes() == trPhrOrderIndexes) {
            setSortIndexes(altOrderIndexes);
          } else if (getSortIndexes() == altOrderIndexes) {
            setSortIndexes(multiUsedOrderIndexes);
          } else if (getSortIndexes() == multiUsedOrderIndexes) {
            setSortIndexes(refOrderIndexes);
          } else if (getSortIndexes() == refOrderIndexes) {
            setSortIndexes(trPhrOrderIndexes);
          }
          nextSorting = !nextSorting;
          sortingASC = !sortingASC;
        } else {
          nextSorting = !nextSorting;
          sortingASC = !sortingASC;
        }
      }
    } else if (getTranslatorMode() == TranslatorMode.EDIT_MODE) {
      // Edit mode has no alternatives, so its cycle has three orders: phrase, multi-used and
      // reference.
      if (getSortIndexes() == null) {
        nextSorting = false;
        sortingASC = true;
        setSortIndexes(trPhrOrderIndexesEditMode);
      } else {
        if (nextSorting) {
          if (getSortIndexes() == trPhrOrderIndexesEditMode) {
            setSortIndexes(multiUsedOrderIndexesEditMode);
          } else if (getSortIndexes() == multiUsedOrderIndexesEditMode) {
            setSortIndexes(refOrderIndexesEditMode);
          } else if (getSortIndexes() == refOrderIndexesEditMode) {
            setSortIndexes(trPhrOrderIndexesEditMode);
          }
          nextSorting = !nextSorting;
          sortingASC = !sortingASC;
        } else {
          nextSorting = !nextSorting;
          sortingASC = !sortingASC;
        }
      }
    }
    // Forces the table to fetch every row again under the new order.
    gui.getTablePhrases().clearAll();
  }

  /**
   * Translator method. Get user defined indexes
   * 
   * @return List<Integer>
   */
  public List<Integer> getSortIndexes() {
    return sortIndexes;
  }

  /**
   * Translator method. Build/find reference (!important) for each phrases
   * 
   * @param ref1Lang -
   *          reference language 1, ref2Lang - reference language 2
   */
  private void buildReferences(LanguageData ref1Lang, LanguageData ref2Lang) {
    // The caption is saved first and restored at the end, so the progress text never accumulates
    // across calls.
    String caption = shell.getText();
    shell.setText(caption
        + "        -=[Building references table. Please wait   ]=-");
    int indexToRebuild = -1;
    // findReference appends one entry per call, so the list must start empty to keep one entry per
    // second-reference index.
    references.clear();
    if (ref1Lang != null && ref2Lang != null) {
      // Every second-reference index is matched in turn; each call scans the whole first reference
      // language, so the work grows with the product of both sizes.
      for (int i = 0; i < ref2Lang.getIndexes().size(); i++) {
        indexToRebuild = findReference(i, ref1Lang, ref2Lang, indexToRebuild); // create
                                                                               // for
                                                                               // i
                                                                               // phrase
        switch (i % 1600) {
          case 0:
            shell.setText(caption
                + "        -=[Building references table. Please wait   ]=-");
            break;
          case 400:
            shell.setText(caption
                + "        -=[Building references table. Please wait.  ]=-");
            break;
          case 800:
            shell.setText(caption
                + "        -=[Building references table. Please wait.. ]=-");
            break;
          case 1200:
            shell.setText(caption
                + "        -=[Building references table. Please wait...]=-");
            break;
          default:
            break;
        }
      }
      shell.setText(caption);
    } else {
      // Both reference languages are needed because every lookup compares their texts.
      errorMessage("Reference table can't be build. Reference languages should be read first.");
    }
  }

  /**
   * Translator method. Set indexes for editing mode to phrases to fill table
   */
  public void buildSortedIndexesEditMode() {
    // The three lists are cleared in place because setNextSortIndexes tells orders apart by object
    // identity, and sortIndexes may still point to one of them.
    multiUsedOrderIndexesEditMode.clear();
    trPhrOrderIndexesEditMode.clear();
    refOrderIndexesEditMode.clear();

    List<Integer> multiUsedTranslationPresent = new ArrayList<Integer>(); // provide
                                                                          // in
                                                                          // order
                                                                          // of
                                                                          // priority
    List<Integer> multiUsedTranslationAbsent = new ArrayList<Integer>();
    List<Integer> refUNMODIFIED = new ArrayList<Integer>();
    List<Integer> refMODIFIED = new ArrayList<Integer>();

    List<ComparablePhrase> ComparablePhrases = new ArrayList<ComparablePhrase>();

    // Each position i lands in exactly one of modified/unmodified, exactly one of
    // multi-used/single-use, and gets one ComparablePhrase, so every order list ends up with all
    // positions.
    for (int i = 0; i < getExpLang().getIndexes().size(); i++) {
      // create list of priority referenced
      if (getExpLang().getPhraseData(getExpLang().getIndex(i)).isModified()) {
        refMODIFIED.add(i);
      } else {
        refUNMODIFIED.add(i);
      }
      // create list of priority for used
      if (getExpLang().getPhraseData(getExpLang().getIndex(i)).getUsedTimes() > 1) {
        multiUsedTranslationPresent.add(i);
      } else {
        multiUsedTranslationAbsent.add(i);
      }
      // create ComparablePhrase for every language phrase
      String phrase = getExpLang().getPhrase(getExpLang().getIndex(i));
      ComparablePhrases.add(new ComparablePhrase(phrase, i));
    }
    // refernce order
    refOrderIndexesEditMode.addAll(refUNMODIFIED);
    refOrderIndexesEditMode.addAll(refMODIFIED);
    // multi-used phrase order
    multiUsedOrderIndexesEditMode.addAll(multiUsedTranslationPresent);
    multiUsedOrderIndexesEditMode.addAll(multiUsedTranslationAbsent);
    // sort phrases ASC
    Object[] comparablePhrasesArray = ComparablePhrases.toArray();
    Arrays.sort(comparablePhrasesArray);
    // translation phrases order - collect sorted list of indexes from
    // ComparablePhrases
    for (int j = 0; j < getExpLang().getIndexes().size(); j++) {
      trPhrOrderIndexesEditMode
          .add(((ComparablePhrase) comparablePhrasesArray[j]).getIndex());
    }
  }

  /**
   * Translator method. Set indexes to phrases to fill table
   */
  public void buildSortedIndexes() {
    // Cleared in place rather than replaced, because sortIndexes may point to one of these lists
    // and is compared by identity.
    refOrderIndexes.clear();
    trPhrOrderIndexes.clear();
    altOrderIndexes.clear();
    multiUsedOrderIndexes.clear();

    List<Integer> refNONE = new ArrayList<Integer>(); // provide in order of
                                                      // priority
    List<Integer> refVERYWEAK = new ArrayList<Integer>();
    List<Integer> refWEAK = new ArrayList<Integer>();
    List<Integer> refMEDIUM = new ArrayList<Integer>();
    List<Integer> refSTRONG = new ArrayList<Integer>();
    List<Integer> refVERYSTRONG = new ArrayList<Integer>();
    List<Integer> refMODIFIED = new ArrayList<Integer>();
    List<Integer> altTranslationPresent = new ArrayList<Integer>();
    List<Integer> altTranslationAbsent = new ArrayList<Integer>();
    List<Integer> multiUsedTranslationPresent = new ArrayList<Integer>();
    List<Integer> multiUsedTranslationAbsent = new ArrayList<Integer>();
    List<ComparablePhrase> ComparablePhrases = new ArrayList<ComparablePhrase>();
    // One pass sorts every translated index into a reference bucket, a usage bucket and an
    // alternatives bucket, and records its phrase for alphabetical sorting.
    for (int i = 0; i < translatedLanguage.getIndexesNumber(); i++) {
      // create list of priority referenced
      if (translatedLanguage.getAdditionalReferenceType(i) == ReferenceType.MODIFIED)
        refMODIFIED.add(i);
      else
        switch (translatedLanguage.getReferenceType(i)) {
          case NONE:
            refNONE.add(i);
            break;
          case VERY_WEAK:
            refVERYWEAK.add(i);
            break;
          case WEAK:
            refWEAK.add(i);
            break;
          case MEDIUM:
            refMEDIUM.add(i);
            break;
          case STRONG:
            refSTRONG.add(i);
            break;
          case VERY_STRONG:
            refVERYSTRONG.add(i);
            break;
          case MODIFIED:
            refMODIFIED.add(i);
            break;
        }
      // create list of priority for used
      if (translatedLanguage.getPhraseDataFromIndexes(i).getUsedTimes() > 1)
        multiUsedTranslationPresent.add(i);
      else
        multiUsedTranslationAbsent.add(i);
      // create list of priority for alt translation
      if (translatedLanguage.getAlternativeIndexes(i).isEmpty()) {
        altTranslationAbsent.add(i);
      } else {
        altTranslationPresent.add(i);
      }
      // create ComparablePhrase for every language phrase
      String phrase = translatedLanguage.getPhraseDataFromIndexes(i).getPhrase();
      ComparablePhrases.add(new ComparablePhrase(phrase, i));
    }
    // refernce order
    refOrderIndexes.addAll(refNONE);
    refOrderIndexes.addAll(refVERYWEAK);
    refOrderIndexes.addAll(refWEAK);
    refOrderIndexes.addAll(refMEDIUM);
    refOrderIndexes.addAll(refSTRONG);
    refOrderIndexes.addAll(refVERYSTRONG);
    refOrderIndexes.addAll(refMODIFIED);

    // alt order
    altOrderIndexes.addAll(altTranslationPresent);
    altOrderIndexes.addAll(altTranslationAbsent);
    // multi-used phrase order
    multiUsedOrderIndexes.addAll(multiUsedTranslationPresent);
    multiUsedOrderIndexes.addAll(multiUsedTranslationAbsent);

    // sort phrases ASC
    Object[] comparablePhrasesArray = ComparablePhrases.toArray();
    Arrays.sort(comparablePhrasesArray);

    // translation phrases order - collect sorted list of indexes from
    // ComparablePhrases
    for (int j = 0; j < translatedLanguage.getIndexesNumber(); j++) {
      trPhrOrderIndexes
          .add(((ComparablePhrase) comparablePhrasesArray[j]).getIndex());
    }
  }

  /**
   * Translator method. Return alternative translated phrases
   * 
   * @param TableItem tableItem
   * 
   * @return List<ComboPhraseData>
   */
  public List<ComboPhraseData> getTranslatedAltPhrases(TableItem tableItem) {
    // The combo list holds the main phrase first and then each alternative in stored order, each
    // flagged as multi-used when its usage count exceeds one.
    boolean multiUsed;
    // The edited language has no alternatives, so edit mode always gets an empty list.
    if (getTranslatorMode() == TranslatorMode.EDIT_MODE) {
      return new ArrayList<ComboPhraseData>();
    }
    int index = getTranslatedPhraseIndex(tableItem);
    // Row indexes past the translated entries belong to unused reference rows, which have no
    // translation; null is returned for them.
    if (index >= translatedLanguage.getIndexesNumber())
      return null;
    // An empty list tells the caller the row has nothing to choose from.
    if (translatedLanguage.getAlternativeIndexes(index).isEmpty()) {
      return new ArrayList<ComboPhraseData>();
    } else {
      List<ComboPhraseData> comboPhrases = new ArrayList<ComboPhraseData>(); // 0
                                                                             // -
                                                                             // main
                                                                             // phrase
      multiUsed = translatedLanguage.getPhraseDataFromIndexes(index)
          .getUsedTimes() > 1;
      comboPhrases.add(new ComboPhraseData(translatedLanguage
          .getPhraseDataFromIndexes(index).getPhrase(), translatedLanguage
          .getReferenceType(index), multiUsed));
      for (IndexReferenceData refData : translatedLanguage
          .getAlternativeIndexes(index)) {
        multiUsed = translatedLanguage.getPhraseData(refData.getIndex())
            .getUsedTimes() > 1;
        comboPhrases.add(new ComboPhraseData(translatedLanguage
            .getPhrase(refData.getIndex()), refData.getReferenceType(),
            multiUsed));
      }
      return comboPhrases;
    }
  }

  /**
   * Translator method. Return translation 
   */
  public String getTranslatedPhrase(TableItem tableItem) {
    // Unused reference rows and unmapped rows read as an empty string.
    int index = getTranslatedPhraseIndex(tableItem);
    if (index >= translatedLanguage.getIndexesNumber() || index < 0)
      return ""; // hide dynamically added phrases
    return translatedLanguage.getPhraseDataFromIndexes(index).getPhrase();
  }

  /**
   * Translator method. Return real index of selected translation 
   */
  public int getTranslatedPhraseIndex(TableItem tableItem) {
    // The table's row position is the starting point; sorting then turns it into a data index.
    int index = gui.getTablePhrases().indexOf(tableItem);
    // An item no longer in the table, asked for while its rows are removed, has no row.
    if (index == -1)
      return -1;

    // Import-mode rows are the translated entries followed by the unused reference rows when those
    // are shown.
    if (getTranslatorMode() == TranslatorMode.IMPORT_MODE) {
      int unusedPhrasesCount = 0;
      // Example: 10 translated entries and 3 unused rows make 13 rows; descending, row 0 becomes
      // 10 + 3 - 0 - 1 = 12, which is the last unused row.
      if (showReference1Lang && needToShowUnusedRef1Lang())
        unusedPhrasesCount = unusedIndexesRef1.size();
      // if reverse sort order
      if (!sortingASC)
        index = translatedLanguage.getIndexesNumber() + unusedPhrasesCount
            - index - 1;
      // if use some sort order by priority
      if (getSortIndexes() != null
          && getSortIndexes().size() > 0
          && getSortIndexes().size() == translatedLanguage.getIndexesNumber())
        if (index < getSortIndexes().size()) {
          index = getSortIndexes().get(index);
        }
      // Before any translated phrase exists there is no data behind any row.
      if (translatedLanguage.getPhraseNumber() == 0)
        return -1;
      return index;
    } else if (getTranslatorMode() == TranslatorMode.EDIT_MODE) {
      // if reverse sort order
      if (!sortingASC)
        index = getExpLang().getIndexes().size() - index - 1;
      // if use some sort order by priority
      if (getSortIndexes() != null
          && getSortIndexes().size() > 0
          && getSortIndexes().size() == getExpLang().getIndexes().size())
        if (index < getSortIndexes().size()) {
          index = getSortIndexes().get(index);
        }
      if (getExpLang().getPhraseNumber() == 0)
        return -1;
      return index;
    } else {
      return -1;
    }
  }

  /**
   * Translator method. Change translation 
   */
  public void changePhrase(TableItem tableItem, String newPhrase) {
    // Edit mode changes the exported language directly and rebuilds its offsets and edit-mode
    // orders.
    if (getTranslatorMode() == TranslatorMode.EDIT_MODE) {
      int indexToStartRecalculating;
      boolean replaceAll;
      // A row that no longer maps to data is ignored.
      int index = getTranslatedPhraseIndex(tableItem);
      if (index == -1)
        return;
      PhraseData phraseData = expLanguage.getPhraseData(expLanguage
          .getIndex(index));
      // Stored phrases keep their trailing '\0' while the table shows text without it, so the new
      // text is compared with '\0' appended; unchanged text leaves everything as is.
      if (phraseData.getPhrase().equals(newPhrase + '\0'))// фраза неизменена
        // - выходим из
        // процедуры
        return;
      // The raw phrase position before replacement is where offset recalculation starts on later
      // edits.
      indexToStartRecalculating = expLanguage.getIndex(index); // find first
                                                               // modified
                                                               // phrase
      replaceAll = true;
      // The user is asked only when the phrase is shared by several indexes; a phrase used once is
      // always replaced in place.
      if (phraseData.getUsedTimes() > 1) {
        replaceAll = gui.shouldReplaceAll();
      }
      if (replaceAll) {
        expLanguage.replaceAllPhrases(index, newPhrase + '\0');
      } else {
        // Replacing only this use: the shared phrase loses one use and this index gets its own new
        // phrase.
        phraseData.decreaseUsedTime(); // decrease times of phrase using
        expLanguage.replacePhrase(index, newPhrase + '\0'); // create new
                                                            // expORTED-modified
                                                            // phrase
      }
      // The index is looked up again because after a single replacement it points to a different
      // phrase object than phraseData.
      expLanguage
          .getPhraseData(expLanguage.getIndex(index)).setModified(true);
      if (!wasExpLangPhraseOffsetsFullyRecalculated) {
        expLanguage.recalculatePhraseOffsets(0);
        wasExpLangPhraseOffsetsFullyRecalculated = true;
      }
      else {
        expLanguage.recalculatePhraseOffsets(indexToStartRecalculating);
      }

      // The difference against the size read from the image shows how much the language grew or
      // shrank.
      gui.setCorrectedLangSize(expLanguage.getSize());
      gui.setCorrectedLangDiff(expLanguage.getSize()
          - expLanguage.getInitialSize());
      // Phrase text, usage and the modified flag all feed the edit-mode orders, so they are
      // rebuilt before the table refreshes.
      buildSortedIndexesEditMode();
      gui.getTablePhrases().clearAll();

    } else if (getTranslatorMode() == TranslatorMode.IMPORT_MODE) {
      // Import mode edits the translated language, which is built from the exported phrases.
      int phraseIndexToRebuild;
      int index = getTranslatedPhraseIndex(tableItem);
      if (index == -1)
        return;
      PhraseData phraseData = translatedLanguage
          .getPhraseData(translatedLanguage.getIndex(index));
      if (phraseData.getPhrase().equals(newPhrase + '\0'))
        return;

      // Rows with alternatives may be switched to one of them rather than edited, so they take
      // their own path.
      if (translatedLanguage.getAlternativeIndexes(index).size() != 0) {
        phraseIndexToRebuild = changeAltTranslatedPhrase(newPhrase + '\0',
            index);
      } else {
        phraseIndexToRebuild = changeTranslatedPhrase(newPhrase + '\0', index);
      }
      if (!wasTransLangPhraseOffsetsFullyRecalculated) {
        translatedLanguage.rebuildOffsets(0);
        wasTransLangPhraseOffsetsFullyRecalculated = true;
      }
      else {
        translatedLanguage.rebuildOffsets(phraseIndexToRebuild);
      }
      // The size is compared with the replaced language's initial size because the translation is
      // written over that language in the second image.
      Long size = translatedLanguage.getSize();
      gui.setTranslatedLangSize(size);
      gui.setTranslatedLangDiff(size - impLanguage.getInitialSize());
      // Reference types, usage and text may all have changed, so every import-mode order is
      // rebuilt.
      buildSortedIndexes();
      gui.getTablePhrases().clearAll();
    }
  }

  /**
   * Translator method. Change translation in case alternative
   */
  private int changeAltTranslatedPhrase(String newPhrase, int index) {
    // Without a better start, offsets are rebuilt from the last phrase; each branch below may
    // lower this.
    int phraseIndexToRebuild = translatedLanguage.getPhraseNumber() - 1;
    // If the new text equals one alternative, the row switches to that alternative instead of
    // creating a new phrase.
    for (IndexReferenceData altIndex : translatedLanguage
        .getAlternativeIndexes(index)) {
      if (newPhrase.equals(translatedLanguage.getPhrase(altIndex.getIndex()))) {
        // Raw position of the current main phrase, which is read before the index entry is
        // relinked.
        int indexToReplace = translatedLanguage.getIndex(index); // get raw
                                                                 // phrase index
        ReferenceType refType = altIndex.getReferenceType(); // handle swap
                                                             // reference types
        PhraseData phraseToReplace = translatedLanguage
            .getPhraseData(indexToReplace);
        ExtendedIndexReferenceData indexDataToReplace = translatedLanguage
            .getIndexes().get(index);
        // The current main phrase loses one use; once unused, its position becomes the rebuild
        // start.
        phraseToReplace.decreaseUsedTime();
        if (phraseToReplace.getUsedTimes() == 0)
          phraseIndexToRebuild = indexToReplace;
        // The row now points to the chosen alternative's phrase.
        indexDataToReplace.setIndex(altIndex.getIndex()); // link alt phrase to
                                                          // main one in
                                                          // translattion class
        if (indexDataToReplace.getReferenceType() != ReferenceType.MODIFIED) {
          altIndex.setIndex(indexToReplace); // move previous main phrase to
                                             // the alt slot
          altIndex.setReferenceType(indexDataToReplace.getReferenceType());
        } else {
          // A main phrase the user typed is deleted once unused, and its alternative slot is
          // dropped; the rebuild start is clamped so it still points inside the shortened phrase
          // list.
          if (phraseToReplace.getUsedTimes() == 0) { // delete phrase
            translatedLanguage.deletePhraseData(indexToReplace);
            if (phraseIndexToRebuild >= translatedLanguage.getPhraseNumber())
              phraseIndexToRebuild = translatedLanguage.getPhraseNumber() - 1;
          }
          translatedLanguage.getAlternativeIndexes(index).remove(altIndex); // delete
                                                                            // altIndex
                                                                            // from
                                                                            // translation
                                                                            // alt
                                                                            // indexes
        }
        // The row takes the chosen alternative's reference type and is marked MODIFIED as an
        // edited row.
        indexDataToReplace.setReferenceType(refType);
        indexDataToReplace.setAdditionalReferenceType(ReferenceType.MODIFIED);
        // If the chosen phrase was unused before and lies earlier than the current start, offsets
        // must be rebuilt from it instead.
        if (translatedLanguage.getPhraseData(
            translatedLanguage.getIndex(index)).getUsedTimes() == 0
            && translatedLanguage.getIndex(index) < phraseIndexToRebuild)
          phraseIndexToRebuild = translatedLanguage.getIndex(index);
        translatedLanguage.getPhraseData(translatedLanguage.getIndex(index))
            .increaseUsedTime();
        return phraseIndexToRebuild;
      }
    }
    // The new text matches no alternative: for a row not yet edited, the current main phrase is
    // kept as an alternative and a new MODIFIED phrase becomes the main one.
    if (translatedLanguage
        .getReferenceType(index) != ReferenceType.MODIFIED) {
      // add new phrase
      translatedLanguage.getPhraseData(translatedLanguage.getIndex(index))
          .decreaseUsedTime();
      if (translatedLanguage.getPhraseData(
          translatedLanguage.getIndex(index)).getUsedTimes() == 0)
        phraseIndexToRebuild = translatedLanguage.getIndex(index);
      // addAlternativeIndex is called with the row index before addPhraseData attaches the new
      // phrase.
      translatedLanguage.addAlternativeIndex(index);
      // The rebuild starts at the lower of the old phrase's position set just above and the new
      // phrase's position that addPhraseData returns.
      phraseIndexToRebuild = Math.min(phraseIndexToRebuild, translatedLanguage.addPhraseData(index,
          newPhrase, ReferenceType.MODIFIED));
    } else {
      // A main phrase the user already typed is edited like a row without alternatives.
      return changeTranslatedPhrase(newPhrase, index);
    }
    return phraseIndexToRebuild;
  }

  /**
   * Translator method. Change main translation
   */
  private int changeTranslatedPhrase(String newPhrase, int index) {
    // Replacing every use is the default and the user is asked only when the phrase is shared, as
    // in edit mode.
    boolean replaceAll = true;
    PhraseData phraseData = translatedLanguage.getPhraseData(translatedLanguage
        .getIndex(index));
    if (phraseData.getUsedTimes() > 1) {
      replaceAll = gui.shouldReplaceAll();
    }
    int indexToRebuild;
    if (replaceAll) {
      // Both paths return the phrase position where offset rebuilding must start.
      indexToRebuild = (translatedLanguage.replaceAllPhrases(index, newPhrase));
    } else {
      indexToRebuild = translatedLanguage.replacePhraseData(newPhrase,
          ReferenceType.MODIFIED, index, false);
    }
    return indexToRebuild;
  }

  /**
   * Translator method. Fill a row of the table
   */
  public void setTableItem(TableItem tableItem) {
    int index;

    // Rows are filled on demand by the virtual table; each call maps the row to data and writes
    // every column of it.
    if (getTranslatorMode() == TranslatorMode.IMPORT_MODE) {
      index = getTranslatedPhraseIndex(tableItem);
      if (index == -1)
        return;
      // Index positions below the translated count are translated rows; the rest are unused
      // reference rows.
      if (index < translatedLanguage.getIndexesNumber()) {
        // The first-reference columns are filled only for matched rows while those columns are
        // shown, with the index displayed one-based.
        if (references.get(index).getIndexInRef1() != -1 && showReference1Lang) {
          tableItem.setText(gui.columnIndexes.getIndexRefLang1(),
              Integer.toString(references.get(index).getIndexInRef1() + 1));
          tableItem.setText(gui.columnIndexes.getRef1Lang(), ref1Language
              .getPhrase(ref1Language.getIndex(references.get(index)
                  .getIndexInRef1())));
          // Text of a first-reference phrase shared by several indexes is coloured as multi-used.
          if (ref1Language.getPhraseData(
              ref1Language.getIndex(references.get(index).getIndexInRef1()))
              .getUsedTimes() > 1) {
            tableItem.setForeground(gui.columnIndexes.getRef1Lang(),
                gui.getMULTI_USEDColor());
          }
        }

        // The second-reference phrase and its one-based index are always shown, since translated
        // entries are aligned with second-reference indexes.
        tableItem.setText(gui.columnIndexes.getRef2Lang(),
            ref2Language.getPhrase(ref2Language.getIndex(index)));
        tableItem.setText(gui.columnIndexes.getIndexRefLang2(),
            Integer.toString(index + 1));
        // An additional MODIFIED mark overrides the reference-type colour, matching how
        // buildSortedIndexes groups the row.
        if (translatedLanguage.getAdditionalReferenceType(index) != ReferenceType.MODIFIED) {
          setTableItemBackground(tableItem, gui.columnIndexes
              .getTranslatedLang(), translatedLanguage.getReferenceType(index));
        } else {
          setTableItemBackground(tableItem, gui.columnIndexes
              .getTranslatedLang(), ReferenceType.MODIFIED);
        }
        if (translatedLanguage.getPhraseDataFromIndexes(index).getUsedTimes() > 1) {
          tableItem.setForeground(gui.columnIndexes.getTranslatedLang(),
              gui.getMULTI_USEDColor());
        }
        if (!translatedLanguage.getAlternativeIndexes(index).isEmpty()) {
          // Made once and shared by every row, as rows are filled again after each clearAll.
          if (boldFont == null) {
            FontData fd = tableItem.getFont(
                gui.columnIndexes.getTranslatedLang()).getFontData()[0];
            // Bold italic marks rows that have alternatives.
            fd.setStyle(SWT.BOLD | SWT.ITALIC);
            boldFont = new Font(shell.getDisplay(), fd);
          }
          tableItem.setFont(gui.columnIndexes.getTranslatedLang(), boldFont);
        }
        // The phrase offset appears as upper-case hex, e.g. 26 is shown as 0x1A.
        tableItem.setText(gui.columnIndexes.getOffsetTransLang(), "0x"
            + Long.toHexString(
                translatedLanguage.getPhraseDataFromIndexes(index).getOffset())
                .toUpperCase());
        tableItem.setText(gui.columnIndexes.getTranslatedLang(),
            translatedLanguage.getPhrase(translatedLanguage.getIndex(index)));
      } else if (showReference1Lang && needToShowUnusedRef1Lang()) { // dynamically-added
                                                                    // phrasea
                                                                    // from
                                                                    // reference
                                                                    // lang
        tableItem.setText(gui.columnIndexes.getIndexRefLang1(), Integer
            .toString(unusedIndexesRef1.get(
                index - translatedLanguage.getIndexesNumber()).intValue() + 1));
        tableItem.setText(
            gui.columnIndexes.getRef1Lang(),
            ref1Language.getPhrase(ref1Language.getIndex(unusedIndexesRef1.get(
                index - translatedLanguage.getIndexesNumber()).intValue())));
      }
    } else if (getTranslatorMode() == TranslatorMode.EDIT_MODE) {
      index = getTranslatedPhraseIndex(tableItem);
      if (index == -1)
        return;
      // Edit-mode rows pair the first-reference phrase and the exported phrase that share the same
      // index position.
      if (index < expLanguage.getPhraseRefNumber()) {
        tableItem.setText(gui.columnIndexes.getIndexRefLang1(),
            Integer.toString(index + 1));
        tableItem.setText(gui.columnIndexes.getRef1Lang(),
            ref1Language.getPhrase(ref1Language.getIndex(index)));
        tableItem.setText(
            gui.columnIndexes.getOffsetTransLang(),
            "0x"
                + Long.toHexString(
                    expLanguage.getPhraseData(expLanguage.getIndex(index))
                        .getOffset()).toUpperCase());

        PhraseData phrase = expLanguage.getPhraseData(
            expLanguage.getIndex(index));
        if (phrase.getUsedTimes() > 1) {
          tableItem.setForeground(gui.columnIndexes.getTranslatedLang(),
              gui.getMULTI_USEDColor());
        }
        // Edited rows colour the whole row, not one column.
        if (phrase.isModified()) {
          tableItem.setBackground(gui.getMODIFIEDReferenceColor());
        }
        tableItem.setText(gui.columnIndexes.getTranslatedLang(),
            expLanguage.getPhrase(expLanguage.getIndex(index)));
      }
    }
  }

  /**
   * Translator method. Make rergences for NONE row
   */
  private void buildNONEReferences(LanguageData ref1Lang,
      LanguageData ref2Lang) {
    // Used when the master image is read again after a translation exists: only rows still NONE
    // are retried, so earlier matches and user edits stay as they are.
    String caption = shell.getText();
    shell.setText(caption
        + "        -=[Building references table. Please wait   ]=-");
    int indexToRebuild = -1;
    int countAdded = 0;
    if (ref1Lang != null && ref2Lang != null) {
      int firstIndexToRebuild = 0;
      for (int i = 0; i < translatedLanguage.getIndexesNumber(); i++) {
        // Only rows that found no match last time are searched again.
        if (translatedLanguage.getReferenceType(i) == ReferenceType.NONE) {
          indexToRebuild = findNONEReference(i, ref1Lang, ref2Lang);
          // A result of -1 means the row was left unchanged; any other value counts as one added
          // phrase.
          if (indexToRebuild != -1) {
            countAdded++;
            if (indexToRebuild < firstIndexToRebuild) {
              firstIndexToRebuild = indexToRebuild;
            }
          }
        }
      }
      shell.setText(caption);
      // Reported even when nothing was added, so the user sees the search finished.
      infoMessage(countAdded
          + " new phrases have been added to the translated language");
      // The references link to the reference language read before, so the ref1 columns and the
      // unused ref1 rows are hidden, as the table already is.
      showReference1Lang = false;
      // Offsets and orders are rebuilt only if something changed.
      if (countAdded > 0) {
        if (!wasTransLangPhraseOffsetsFullyRecalculated) {
          translatedLanguage.rebuildOffsets(0);
          wasTransLangPhraseOffsetsFullyRecalculated = true;
        }
        else {
          translatedLanguage.rebuildOffsets(firstIndexToRebuild);
        }
        buildSortedIndexes();
      }
    } else {
      errorMessage("Reference table can't be build. Reference languages should be read first.");
    }
  }

  /**
   * Translator method. Find phrase in bin2 for none exist phrase list
   */
  private int findNONEReference(int currentPhraseIndexRef2,
      LanguageData ref1Lang, LanguageData ref2Lang) {
    // Rows of the two reference languages holding the same text are candidates; the exported
    // phrase at the best candidate's index replaces the row's text.
    int localOffset = -2;
    int matchCount = 0;
    List<Integer> foundIndexes = new ArrayList<Integer>();
    List<Integer> matchCounts = new ArrayList<Integer>();
    String ref2Phrase = ref2Lang.getPhrase(ref2Lang.getIndex(currentPhraseIndexRef2));
    // Exact text equality, including the trailing '\0' both phrases carry.
    for (int i = 0; i < ref1Lang.getIndexes().size(); i++) {
      if (ref1Lang.getPhrase(ref1Lang.getIndex(i))
          .equals(ref2Phrase)) {
        foundIndexes.add(i);
      }
    }
    // check case when phrase exists in reference bin
    if (foundIndexes.size() == 0) {
      return -1;
    }
    // A single candidate is taken directly as STRONG without scoring neighbours.
    if (foundIndexes.size() == 1) { // write existing phrase
      return translatedLanguage.replacePhraseData(expLanguage.getPhrase(expLanguage.getIndex(foundIndexes.get(0))),
          ReferenceType.STRONG, currentPhraseIndexRef2, false);
    }

    // * calculate the match accuracy for each phrase found
    for (Integer index : foundIndexes) {
      matchCount = 0;
      localOffset = -2;
      // Near the start the window shifts right: for candidate 0, -2 rises to 0 and phrases 0 to 4
      // are compared.
      while (index + localOffset < 0 || currentPhraseIndexRef2 + localOffset < 0) {
        localOffset++;
      }
      // Near the end the window shifts left until its last compared position is below the last
      // index of both languages.
      while (index + localOffset + 5 > ref1Lang.getIndexes().size() - 1
          || currentPhraseIndexRef2 + localOffset + 5 > ref2Lang.getIndexes().size() - 1) {
        localOffset--;
      }
      for (int i = 0; i < 5; i++) {
        if (ref1Lang.getPhrase(ref1Lang.getIndex(index + localOffset + i))
            .equals(ref2Lang.getPhrase(ref2Lang.getIndex(currentPhraseIndexRef2
                + localOffset + i))))
          matchCount++;
      }
      matchCounts.add(matchCount);
    }
    // write phrase with max score value
    int bestCountIndex = 0;
    for (int j = 1; j < foundIndexes.size(); j++) {
      if (matchCounts.get(j) > matchCounts.get(bestCountIndex)) {
        bestCountIndex = j;
      }
    }
    String bestPhrase = expLanguage.getPhrase(expLanguage.getIndex(foundIndexes.get(bestCountIndex)));
    int phraseIndexToRebuild = translatedLanguage.replacePhraseData(
        bestPhrase, getRefType(matchCounts.get(bestCountIndex)), 
        currentPhraseIndexRef2, false);
    // The best candidate is removed so only alternatives remain in both parallel lists.
    matchCounts.remove(bestCountIndex);
    foundIndexes.remove(bestCountIndex);
    // * drop candidates with the same phrase as the one already written
    for (int p = 0; p < foundIndexes.size(); p++) {
      if (bestPhrase.equals(expLanguage.getPhrase(expLanguage.getIndex(foundIndexes.get(p))))) {
        matchCounts.remove(p);
        foundIndexes.remove(p);
        p--;
      }
    }
    // * delete phrases repetitions in alts list
    for (int l = 0; l < foundIndexes.size(); l++) {
      String phrase1 = expLanguage.getPhrase(expLanguage.getIndex(foundIndexes.get(l)));
      for (int m = l + 1; m < foundIndexes.size(); m++) {
        String phrase2 = expLanguage.getPhrase(expLanguage.getIndex(foundIndexes.get(m)));
        if (phrase1.equals(phrase2)) {
          if (matchCounts.get(l) <= matchCounts.get(m)) {
            matchCounts.remove(l);
            foundIndexes.remove(l);
            l--;
            break;
          } else {
            matchCounts.remove(m);
            foundIndexes.remove(m);
            m--;
            continue;
          }
        }
      }
    }
    // Every surviving candidate becomes an alternative, typed by its own score.
    for (int k = 0; k < foundIndexes.size(); k++) {
      translatedLanguage.addAlternativePhraseData(
          expLanguage.getPhrase(expLanguage.getIndex(foundIndexes.get(k))),
          getRefType(matchCounts.get(k)), currentPhraseIndexRef2);
    }
    return phraseIndexToRebuild;
  }

  /**
   * Translator method. Set background color for table row
   */
  private void setTableItemBackground(TableItem tableItem, int columnNumber,
      ReferenceType refType) {
    // Each reference type has its own colour for the given column; there is no default, so a type
    // outside these cases leaves the colour unchanged.
    switch (refType) {
      case NONE:
        tableItem.setBackground(columnNumber, gui.getNONEReferenceColor());
        break;
      case VERY_WEAK:
        tableItem.setBackground(columnNumber, gui.getVERY_WEAKReferenceColor());
        break;
      case WEAK:
        tableItem.setBackground(columnNumber, gui.getWEAKReferenceColor());
        break;
      case MEDIUM:
        tableItem.setBackground(columnNumber, gui.getMEDIUMReferenceColor());
        break;
      case STRONG:
        tableItem.setBackground(columnNumber, gui.getSTRONGReferenceColor());
        break;
      case VERY_STRONG:
        tableItem
            .setBackground(columnNumber, gui.getVERY_STRONGReferenceColor());
        break;
      case MODIFIED:
        tableItem.setBackground(columnNumber, gui.getMODIFIEDReferenceColor());
        break;
    }
  }

  /**
   * Translator method. Find phrase reference
   */
  private int findReference(int currentPhraseIndexRef2,
      LanguageData ref1Lang, LanguageData ref2Lang, int lastFoundIndex) {
    // Appends exactly one ReferenceData to references for the given second-reference index and
    // returns the chosen first-reference index, or 0 when there is none.
    int localOffset = -2;
    int matchCount = 0;
    List<Integer> foundIndexes = new ArrayList<Integer>();
    List<Integer> matchCounts = new ArrayList<Integer>();
    String ref2Phrase = ref2Lang.getPhrase(ref2Lang
        .getIndex(currentPhraseIndexRef2));
    // Candidates are all first-reference positions whose text equals the second-reference phrase
    // exactly.
    for (int i = 0; i < ref1Lang.getIndexes().size(); i++) {
      if (ref1Lang.getPhrase(ref1Lang.getIndex(i))
          .equals(ref2Phrase)) {
        foundIndexes.add(i);
      }
    }
    // * check case when phrase not found
    if (foundIndexes.size() == 0) {
      references.add(new ReferenceData(-1, ReferenceType.NONE, 0));
      return 0;
    }
    // A single candidate is trusted as STRONG without scoring, with a match count of 0.
    if (foundIndexes.size() == 1) {
      references.add(new ReferenceData(foundIndexes.get(0), ReferenceType.STRONG, 0));
      return foundIndexes.get(0);
    }

    // * calculate the match accuracy for each phrase found
    for (Integer index : foundIndexes) {
      // compare fewer than 5 phrases when not enough neighbours are available
      int comparisonNumber = 5, availableShift;
      matchCount = 0;
      localOffset = -2;
      // Window length is cut when neighbours run short: ref1 size 100, ref2 size 80, candidate 1,
      // current 78 gives min(1,78) + min(99,2) = 3, so three phrases are compared.
      availableShift = Math.min(index, currentPhraseIndexRef2) + Math.min(ref1Lang.getIndexes().size() - index, ref2Lang.getIndexes().size() - currentPhraseIndexRef2);
      if (availableShift < comparisonNumber) 
        comparisonNumber = availableShift;
      // shift the comparison window to stay inside both languages
      while (index + localOffset < 0 || currentPhraseIndexRef2 + localOffset < 0) {
        localOffset++;
      }
      while (index + localOffset + comparisonNumber > ref1Lang.getIndexes().size()
          || currentPhraseIndexRef2 + localOffset + comparisonNumber > ref2Lang.getIndexes().size()) {
        localOffset--;
      }
      // count matching neighbour phrases
      for (int i = 0; i < comparisonNumber; i++) {
        if (ref1Lang.getPhrase(ref1Lang.getIndex(index + localOffset + i)).equals(
            ref2Lang.getPhrase(ref2Lang.getIndex(currentPhraseIndexRef2 + localOffset + i))))
          matchCount++;
      }
      matchCounts.add(matchCount);
    }

    // select max matches value
    int bestCountIndex = 0;
    for (int j = 1; j < foundIndexes.size(); j++) {
      if (matchCounts.get(j) > matchCounts.get(bestCountIndex)) {
        bestCountIndex = j;
      }
    }
    // A score of 0 makes makeReferenceData return a default ReferenceData rather than one pointing
    // at the candidate.
    ReferenceData bestReference = makeReferenceData(
        foundIndexes.get(bestCountIndex), matchCounts.get(bestCountIndex));
    // to refs
    for (int k = 0; k < foundIndexes.size(); k++) {
      if (k != bestCountIndex) {
        if (matchCounts.get(k) == 0) {
          System.out.println(k);
        }
        if (!isReferencePhraseExist(bestReference, foundIndexes.get(k), matchCounts.get(k))) { 
          bestReference.addUniqueReferences(makeReferenceData(
              foundIndexes.get(k), matchCounts.get(k)));
        }
        bestReference.addAlternativeReference(makeReferenceData(
            foundIndexes.get(k), matchCounts.get(k)));
      }
    }
    references.add(bestReference);
    return foundIndexes.get(bestCountIndex);
  }

  /**
   * Translator method. Check phrase exist in list
   */
  private boolean isReferencePhraseExist(ReferenceData reference,
      int newIndexInRef1, int matchCount) {
    // Candidates all share the same first-reference text, so uniqueness is judged by their
    // exported texts, which is what the user would pick from.
    if (expLanguage.getPhrase(expLanguage.getIndex(reference.getIndexInRef1()))
        .equals(
            expLanguage.getPhrase(expLanguage.getIndex(newIndexInRef1)))) {
      return true;
    }
    // check unique phrases for exist them one to one
    for (ReferenceData ref : reference.getUniqueReferences()) {
      if (expLanguage.getPhrase(expLanguage.getIndex(ref.getIndexInRef1()))
          .equals(
              expLanguage.getPhrase(expLanguage
                  .getIndex(newIndexInRef1)))) {
        // keep the better matching reference
        if (ref.getMatchCount() < matchCount) {
          ref.setRefType(getRefType(matchCount));
          ref.setMatchCount(matchCount);
          ref.setIndexInRef1(newIndexInRef1);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Translator method.Return ReferenceType by match count 
   * 
   * @param matchCount
   * 
   * @return ReferenceType
   */
  private ReferenceType getRefType(int matchCount) {
    // Maps a neighbour score to a strength: 0 is NONE, 1 VERY_WEAK, up to 5 VERY_STRONG; e.g. 3
    // gives MEDIUM, and any other value gives NONE.
    switch (matchCount) {
      case 0:
        return ReferenceType.NONE;
      case 1:
        return ReferenceType.VERY_WEAK;
      case 2:
        return ReferenceType.WEAK;
      case 3:
        return ReferenceType.MEDIUM;
      case 4:
        return ReferenceType.STRONG;
      case 5:
        return ReferenceType.VERY_STRONG;
      default: // mean NONE
        return ReferenceType.NONE;
    }
  }

  /**
   * Translator method.Make new ReferenceData instance 
   * 
   * @param matchCount, index of comparable phrase
   * 
   * @return ReferenceData
   */
  private ReferenceData makeReferenceData(int index, int matchCount) {
    // Same scale as getRefType, but 0 and out-of-range scores give a default ReferenceData that
    // does not carry the given index.
    switch (matchCount) {
      case 0:
        return new ReferenceData();
      case 1:
        return new ReferenceData(index, ReferenceType.VERY_WEAK, matchCount);
      case 2:
        return new ReferenceData(index, ReferenceType.WEAK, matchCount);
      case 3:
        return new ReferenceData(index, ReferenceType.MEDIUM, matchCount);
      case 4:
        return new ReferenceData(index, ReferenceType.STRONG, matchCount);
      case 5:
        return new ReferenceData(index, ReferenceType.VERY_STRONG, matchCount);
      default: // mean NONE
        return new ReferenceData();
    }
  }

  /**
   * Translator method. Write .bin dump
   */
  public void writeLangDump(String path, LanguageData langData) {
    // A null path returns at once without writing anything.
    if (path == null)
      return;
    try {
      String ext = "bin";
      // The extension is split off so two files are written: "dump.bin" yields "dump_lang.bin" and
      // "dump_offsets.bin"; a dot before the last separator, as in "/a.b/dump", is ignored and
      // "bin" is used.
      int indexDot = path.lastIndexOf('.');
      int indexSlash;
      // The separator checked matches the running platform's file separator.
      if (File.separatorChar == SWTGUI.slashLinux) // check the separator
        indexSlash = path.lastIndexOf(SWTGUI.slashLinux);
      else
        indexSlash = path.lastIndexOf(SWTGUI.slashWindows);
      if (indexDot < indexSlash)
        indexDot = -1;
      if (indexDot != -1) {
        ext = path.substring(indexDot + 1, path.length());
        path = path.substring(0, indexDot);
      }

      LERandomAccessFile outlang = new LERandomAccessFile(path + "_lang."
          + ext, "rw"); // lang
      LERandomAccessFile outind = new LERandomAccessFile(path + "_offsets."
          + ext, "rw"); // offset

      try {
        // Files opened with "rw" keep old content, so both are truncated first.
        outlang.setLength(0);
        outind.setLength(0);
      } catch (IOException e) {
        e.printStackTrace();
        errorMessage("Can't reset file");
      }
      // One 32-bit offset per index entry, in index order, so the offset file mirrors the
      // language's index table.
      for (Integer index : langData.getIndexes()) {
        try {
          outind.writeInt((int) langData.getPhraseData(index).getOffset());
        } catch (IOException e) {
          e.printStackTrace();
          errorMessage("Can't write indexes");
        }
      }
      try {
        // A leading zero character is written, then every phrase at its offset times two, since
        // offsets count two-byte characters.
        outlang.writeChar(0);
        for (PhraseData phrase : langData.getPhrases()) {
          outlang.seek(phrase.getOffset() * 2);
          outlang.writeChars(phrase.getPhrase());
        }
        outlang.close();
        outind.close();
      } catch (IOException e) {
        e.printStackTrace();
        errorMessage("Langpack can't be written!");
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      errorMessage("Dump file not found.");
    }
  }

  /**
   * Translator method. Open "second" flash dump
   */
  public boolean openBIN2(boolean isRead) {
    // The file name comes from the GUI field when none was set.
    if (fileNameBIN2 == null || fileNameBIN2.length() < 1)
      fileNameBIN2 = gui.getTextBIN2Filename().getText();
    boolean mLPFound = false;
    try {
      // Auto-search runs only on the first open (isRead false). When it finds tables, it fills the
      // offset fields and returns without reading; reading happens on a later call with isRead
      // true.
      // A malformed scat offset skips the search; readBIN2 then reports it.
      if(isLP2AutoSearchEnabled && !isRead && checkHEX(gui.getBIN2ScatOffset())){
        String caption = shell.getText(); 
        shell.setText(caption + "        -=[ Languages searching. Please wait... ]=-");
        // The scat offset is needed by the searcher to turn pointers into file positions.
        scatBIN2Offset = Long.parseLong(gui.getBIN2ScatOffset().substring(2), 16);
        LangPackSearcher mLPSearcher = new LangPackSearcher(fileNameBIN2, scatBIN2Offset);
        mLPFound = mLPSearcher.startSearch();
        shell.setText(caption);
        // Found table offsets go into the GUI fields, and the method returns without reading so
        // the user can check them first.
        if(mLPFound)
          gui.fillLPTableOffsets(mLPSearcher.getLangTableOffsets(), false);
        else
          warningMessage("Languages data was not found in this image file during auto-search." +
          		" Maybe Scat offset is wrong. FLEI will try to read language by entered offsets.");
      }
      // The stream is opened in every case; when reading is deferred it stays open until a later
      // readBIN2 closes it.
      setBIN2Stream(new LERandomAccessFile(fileNameBIN2, "r"));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      errorMessage("Master flash image file with language to replace not found!");
      return false;
    }
    // Without auto-search results, old data is cleared and the image is read at once from the
    // offsets in the fields.
    if(!mLPFound){
      gui.resetLangTableFields(false);
      ref2Language.clear();
      impLanguage.clear();
    }
    if(!mLPFound)
      return readBIN2();
    return true;
  }

  /**
   * Translator method. Open "master" flash dump
   */
  public boolean openBIN1(boolean isRead) {
    if (fileNameBIN1 == null || fileNameBIN1.length() < 1)
      fileNameBIN1 = gui.getTextBIN1Filename().getText();
    boolean mLPFound = false;
    try {
      // Same flow as openBIN2, with results written into the master image's offset fields.
      if(isLP1AutoSearchEnabled && !isRead && checkHEX(gui.getBIN1ScatOffset())){
        String caption = shell.getText(); 
        shell.setText(caption + "        -=[ Languages searching. Please wait... ]=-");
        scatBIN1Offset = Long.parseLong(gui.getBIN1ScatOffset().substring(2), 16);
        LangPackSearcher mLPSearcher = new LangPackSearcher(fileNameBIN1, scatBIN1Offset);
        mLPFound = mLPSearcher.startSearch();
        shell.setText(caption);
        if(mLPFound)
          gui.fillLPTableOffsets(mLPSearcher.getLangTableOffsets(), true);
        else
          warningMessage("Languages data was not found in this image file during auto-search. Maybe Scat offset is wrong. FLEI will try to read language by entered offsets.");
      }
      setBIN1Stream(new LERandomAccessFile(fileNameBIN1, "r"));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      errorMessage("Master flash image file with language to export not found!");
      return false;
    }
    // Old data and table rows are cleared before reading the master image again, and saving stays
    // disabled until reading succeeds.
    if(!mLPFound){
      ref1Language.clear();
      expLanguage.clear();
      gui.setSaveBIN1Enabled(false);
      gui.resetLangTableFields(true);
      gui.getTablePhrases().clearAll();
      gui.setTableItemCount(0);
    }
    if(!mLPFound)
      return readBIN1();
    return true;
  }

  /**
   * Translator method. Read "second" flash dump
   */
  private boolean readBIN2() {
    // Every offset field is checked before parsing so a malformed value produces a message instead
    // of an exception.
    long tableOffset1, tableOffset2;
    if (!checkHEX(gui.getBIN2TableOffset1())) {
      errorMessage("Wrong second reference language table offset!");
      return false;
    }
    if (!checkHEX(gui.getBIN2ScatOffset())) {
      errorMessage("Wrong scat offset for master flash image file with language to replace!");
      return false;
    }
    // The second image's scat offset is kept for later pointer work such as changing the language
    // name.
    scatBIN2Offset = Long.parseLong(gui.getBIN2ScatOffset().substring(2), 16);
    ref2Language.setScatOffset(scatBIN2Offset);
    tableOffset1 = Long.parseLong(gui.getBIN2TableOffset1().substring(2), 16);
    // The table header gives where the indexes and phrases are; showLangData then displays it
    // before the phrases are read.
    if (!readLangTable(ref2Language, tableOffset1, getBIN2Stream()))
      return false;
    showLangData(ref2Language, gui.getLabelBIN2PhraseNum1(),
        gui.getTextBIN2IndOffset1(), gui.getTextBIN2LangOffset1(),
        gui.getTextPhraseRef2());
    if (!readLanguage(ref2Language, getBIN2Stream(), "second reference"))
      return false;
    
    // The size is taken before duplicates are removed, so later size differences are measured
    // against the image.
    ref2Language.calculateInitialSize();
    gui.setRefLang2Size(ref2Language.getInitialSize());
    // remove duplicate and unnecessary quotes if need and export language has
    // differt size
    boolean wasRef2LangOffsetRecalculated = false;
    // Offsets are recalculated once: after removing duplicates, or, if nothing was removed, when
    // quotes were stripped while reading.
    if (gui.removeDuplicatePhrases())
      if (ref2Language.removeDuplicatePhrases() > 0) {
        ref2Language.recalculatePhraseOffsets(0);
        wasRef2LangOffsetRecalculated = true;
      }
    if (gui.removeQuotes() && !wasRef2LangOffsetRecalculated)
      ref2Language.recalculatePhraseOffsets(0);

    if (!checkHEX(gui.getBIN2TableOffset2())) {
      errorMessage("Wrong table offset for language to replace!");
      return false;
    }
    impLanguage.setScatOffset(scatBIN2Offset);
    tableOffset2 = Long.parseLong(gui.getBIN2TableOffset2().substring(2), 16);
    if (!readLangTable(impLanguage, tableOffset2, getBIN2Stream()))
      return false;
    showLangData(impLanguage, gui.getLabelBIN2PhraseNum2(),
        gui.getTextBIN2IndOffset2(), gui.getTextBIN2LangOffset2(),
        gui.getTextPhraseImp());
    if (!readLanguage(impLanguage, getBIN2Stream(), "replaced"))
      return false;
    impLanguage.calculateInitialSize();
    gui.setImpLangSize(impLanguage.getInitialSize());
    
    // remove duplicate and unnecessary quotes if need
    boolean wasImpLangOffsetRecalculated = false;
    if (gui.removeDuplicatePhrases())
      if (impLanguage.removeDuplicatePhrases() > 0) {
        impLanguage.recalculatePhraseOffsets(0);
        wasImpLangOffsetRecalculated = true;
      }
    if (gui.removeQuotes() && !wasImpLangOffsetRecalculated)
      impLanguage.recalculatePhraseOffsets(0);

    // A new second image replaces any earlier translation.
    translatedLanguage.clear();
    gui.getTablePhrases().clearAll();
    gui.setTableItemCount(0);

    // A translation is built only once the master image's first reference language is loaded as
    // well.
    if (ref1Language.getPhrasesCount() != 0) {
      setTranslatorMode(TranslatorMode.IMPORT_MODE);
      gui.showFullTable();
      buildReferences(ref1Language, ref2Language);
      buildTranslatedLanguage();
      if (needToShowUnusedRef1Lang()) {
        gui.setTableItemCount(translatedLanguage.getIndexesNumber(),
            unusedIndexesRef1.size());
      } else {
        gui.setTableItemCount(translatedLanguage.getIndexesNumber());
      }
      gui.setTranslatedLangSize(translatedLanguage.getSize());
      gui.setTranslatedLangDiff(translatedLanguage.getSize()
          - getImpLang().getInitialSize());
      gui.setSaveBIN2Enabled(true);
    }

    // The read stream is not used again after this; writing opens the file afresh.
    try {
      getBIN2Stream().close();
    } catch (IOException e) {
      e.printStackTrace();
      warningMessage("Can't close flash file.");
    }
    return true;
  }

  /**
   * Translator method. Read "master" flash dump
   */
  private boolean readBIN1() {
    // Mirrors readBIN2 for the master image: first reference language first, then the exported
    // language.
    long tableOffset1, tableOffset2;
    if (!checkHEX(gui.getBIN1TableOffset1())) {
      errorMessage("Wrong reference language table offset!");
      return false;
    }
    if (!checkHEX(gui.getBIN1ScatOffset())) {
      errorMessage("Wrong scat offset for exported language master flash!");
      return false;
    }
    scatBIN1Offset = Long.parseLong(gui.getBIN1ScatOffset().substring(2), 16);
    ref1Language.setScatOffset(scatBIN1Offset);
    tableOffset1 = Long.parseLong(gui.getBIN1TableOffset1().substring(2), 16);
    if (!readLangTable(ref1Language, tableOffset1, getBIN1Stream()))
      return false;
    showLangData(ref1Language, gui.getLabelBIN1PhraseNum1(),
        gui.getTextBIN1IndOffset1(), gui.getTextBIN1LangOffset1(),
        gui.getTextPhraseRef1());
    if (!readLanguage(ref1Language, getBIN1Stream(), "reference"))
      return false;
    
    ref1Language.calculateInitialSize();
    gui.setRefLang1Size(ref1Language.getInitialSize());
    // remove duplicate phrases and unnecessary qualets if need
    boolean wasRef1LangOffsetRecalculated = false;
    if (gui.removeDuplicatePhrases())
      if (ref1Language.removeDuplicatePhrases() > 0) {
        ref1Language.recalculatePhraseOffsets(0);
        wasRef1LangOffsetRecalculated = true;
      }
    // remove unnecessary quotes if need and export language has differt size
    if (!wasRef1LangOffsetRecalculated)
      if (gui.removeQuotes())
        ref1Language.recalculatePhraseOffsets(0);

    // exported or editing language block
    if (!checkHEX(gui.getBIN1TableOffset2())) {
      errorMessage("Wrong exported language table offset!");
      return false;
    }
    // A new exported language must have its offsets fully recalculated on its first edit.
    wasExpLangPhraseOffsetsFullyRecalculated = false;
    expLanguage.setScatOffset(scatBIN1Offset);
    tableOffset2 = Long.parseLong(gui.getBIN1TableOffset2().substring(2), 16);
    if (!readLangTable(expLanguage, tableOffset2, getBIN1Stream()))
      return false;
    showLangData(expLanguage, gui.getLabelBIN1PhraseNum2(),
        gui.getTextBIN1IndOffset2(), gui.getTextBIN1LangOffset2(),
        gui.getTextPhraseExp());
    if (!readLanguage(expLanguage, getBIN1Stream(), "exported"))
      return false;
    
    expLanguage.calculateInitialSize();
    gui.setExpLangSize(expLanguage.getInitialSize());
    // remove duplicate phrases and unnecessary qualets if need
    if (gui.removeDuplicatePhrases()) {
      int mRemovedcount = expLanguage.removeDuplicatePhrases();
      if (mRemovedcount != 0) {
        infoMessage(mRemovedcount
            + " duplicated phrases have been removed from the exported/edited language.");
        expLanguage.recalculatePhraseOffsets(0);
        wasExpLangPhraseOffsetsFullyRecalculated  = true;
        long mDiff = expLanguage.getSize() - expLanguage.getInitialSize();
        if(mDiff!=0){
          gui.setCorrectedLangSize(expLanguage.getSize());
          gui.setCorrectedLangDiff(mDiff);
        }
      }
    }
    // Quotes were already stripped while reading; offsets are recalculated only if duplicate
    // removal did not already do so.
    if (gui.removeQuotes()){
      if(!wasExpLangPhraseOffsetsFullyRecalculated){
        expLanguage.recalculatePhraseOffsets(0);
        wasExpLangPhraseOffsetsFullyRecalculated  = true;
      }
      long mDiff = expLanguage.getSize() - expLanguage.getInitialSize();
      if(mDiff!=0){
        gui.setCorrectedLangSize(expLanguage.getSize());
        gui.setCorrectedLangDiff(mDiff);
      }
    }
    gui.setSaveBIN1Enabled(true);
    // With a second image loaded, a fresh translation is built the first time; afterwards only
    // unmatched rows are retried against the new master image, keeping existing edits.
    if (ref2Language.getPhrasesCount() != 0) { // if language to replace exist
      setTranslatorMode(TranslatorMode.IMPORT_MODE);
      if(translatedLanguage.getPhraseNumber() == 0){
        gui.showFullTable();
        buildReferences(ref1Language, ref2Language);
        buildTranslatedLanguage();
        if (needToShowUnusedRef1Lang()) {
          gui.setTableItemCount(translatedLanguage.getIndexesNumber(),
              unusedIndexesRef1.size());
        } else {
          gui.setTableItemCount(translatedLanguage.getIndexesNumber());
        }
      } else {
        gui.hideRef1LangData();
        buildNONEReferences(ref1Language, ref2Language);
        gui.setTableItemCount(translatedLanguage
            .getIndexesNumber());
        gui.getTablePhrases().update();
      }
      gui.setTranslatedLangSize(translatedLanguage.getSize());
      gui.setTranslatedLangDiff(translatedLanguage.getSize()
          - getImpLang().getInitialSize());
      gui.setSaveBIN2Enabled(true);
    } else {
      // Without a second image the exported language is edited directly, one row per
      // first-reference index.
      setTranslatorMode(TranslatorMode.EDIT_MODE);
      buildSortedIndexesEditMode();
      gui.hideTranslLangData();
      gui.setTableItemCount(ref1Language.getIndexes().size());
    }
    try {
      getBIN1Stream().close();
    } catch (IOException e) {
      e.printStackTrace();
      warningMessage("Can't close flash file.");
    }
    return true;
  }

  /**
   * Translator method. Build translated language on import modes
   */
  private void buildTranslatedLanguage() {
    // Builds translated entries from references in second-reference order and collects the
    // first-reference indexes no entry uses.
    String caption = shell.getText();
    shell.setText(caption
        + "        -=[Building references table. Please wait...]=-");
    // Flags start false for every first-reference index and are set true as references point to
    // them.
    List<Boolean> usedIndexesRef1 = new ArrayList<Boolean>(
        ref1Language.getIndexes().size());
    for (int k = 0; k < ref1Language.getIndexes().size(); k++) { // fill with
                                                                 // false
      usedIndexesRef1.add(false);
    }
    // A phrase holding only '\0' is added first with zeros, and the current offset is set to 1 so
    // the next phrase is placed after that character.
    translatedLanguage.addPhraseData("\0", 0, 0);
    translatedLanguage.setCurrentOffset(1);
    // One translated entry per second-reference index, in order, keeps the translated language
    // aligned with references and the table rows.
    for (int i = 0; i < ref2Language.getIndexes().size(); i++) {
      if (references.get(i).getIndexInRef1() != -1) {
        usedIndexesRef1.set(references.get(i).getIndexInRef1(), true);

        // Matched rows with distinct alternatives get the best exported phrase plus one
        // alternative per unique reference.
        if (!references.get(i).getUniqueReferences().isEmpty()) { // phrase
                                                                  // with
                                                                  // alternatives
          String phrase = expLanguage
              .getPhrase(expLanguage.getIndex(references.get(i).getIndexInRef1()));
          translatedLanguage.addPhraseData(phrase, references.get(i)
              .getRefType());
          for (ReferenceData altRef : references.get(i).getUniqueReferences()) {
            String refPhrase = expLanguage.getPhrase(expLanguage.getIndex(altRef
                .getIndexInRef1()));
            translatedLanguage.addAlternativePhraseData(refPhrase,
                altRef.getRefType());
          }
        } else {
          String uniPhrase = expLanguage.getPhrase(expLanguage.getIndex(references.get(i).getIndexInRef1()));
          translatedLanguage.addPhraseData(uniPhrase, references.get(i)
              .getRefType());
        }
      } else {
        String nonPhrase = ref2Language
            .getPhrase(ref2Language.getIndex(i));
        translatedLanguage.addPhraseData(nonPhrase, ReferenceType.NONE);
      }
    }
    // collect unused indexes of reference language
    unusedIndexesRef1.clear();
    for (int j = 0; j < ref1Language.getIndexes().size(); j++) {
      if (!usedIndexesRef1.get(j)) {
        unusedIndexesRef1.add(j);
      }
    }
    // Orders depend on the entries just added, so they are built last.
    buildSortedIndexes();
    shell.setText(caption);
  }

  /**
   * Translator method. Fill the whole table
   */
  public void showlangPack() {
    // Builds every table row at once as TableItems, unlike setTableItem which fills rows on
    // demand, and also adds each row's phrases to the translated language.
    long offset;
    List<Boolean> usedIndexesRef1 = new ArrayList<Boolean>(
        ref1Language.getIndexes().size());
    for (int k = 0; k < ref1Language.getIndexes().size(); k++) { // fill with
                                                                 // false
      usedIndexesRef1.add(false);
    }
    offset = 0;
    for (int i = 0; i < ref2Language.getIndexes().size(); i++) {
      // One row per second-reference index, followed later by one row per unused first-reference
      // index.
      TableItem tableItem = new TableItem(gui.getTablePhrases(), SWT.NONE);
      if (references.get(i).getIndexInRef1() != -1) {
        usedIndexesRef1.set(references.get(i).getIndexInRef1(), true);
        tableItem.setText(gui.columnIndexes.getIndexRefLang1(),
            Integer.toString(references.get(i).getIndexInRef1() + 1));
        tableItem.setText(gui.columnIndexes.getRef1Lang(), ref1Language
            .getPhrase(ref1Language.getIndex(references.get(i)
                .getIndexInRef1())));
        if (ref1Language.getPhraseData(
            ref1Language.getIndex(references.get(i).getIndexInRef1()))
            .getUsedTimes() > 1)
          tableItem.setForeground(gui.columnIndexes.getRef1Lang(),
              gui.getMULTI_USEDColor());
        setTableItemBackground(tableItem, gui.columnIndexes
            .getTranslatedLang(), references.get(i).getRefType());
        // Rows with alternatives get a Combo in the translated column through a TableEditor,
        // listing the main phrase first.
        if (!references.get(i).getUniqueReferences().isEmpty()) { // show
                                                                  // alternatives
                                                                  // in a combo
          TableEditor editor = new TableEditor(gui.getTablePhrases());
          editor.horizontalAlignment = SWT.CENTER;
          editor.grabHorizontal = true;
          editor.grabVertical = true;
          editor.minimumWidth = 50;
          Combo combo = new Combo(gui.getTablePhrases(), SWT.NONE);
          String phrase = expLanguage
              .getPhrase(expLanguage.getIndex(references.get(i).getIndexInRef1()));
          translatedLanguage.addPhraseData(phrase, references.get(i)
              .getRefType());
          offset += phrase.length();
          combo.add(phrase);
          combo.setBackground(tableItem.getBackground(gui.columnIndexes
              .getTranslatedLang()));
          String altRefStrings = "";
          for (ReferenceData altRef : references.get(i).getUniqueReferences()) {
            String refPhrase = expLanguage.getPhrase(expLanguage.getIndex(altRef
                .getIndexInRef1()));
            combo.add(refPhrase);
            translatedLanguage.addAlternativePhraseData(refPhrase,
                altRef.getRefType());
            // Each alternative adds a tooltip line of its text without the trailing '\0' and its
            // reference type.
            altRefStrings = altRefStrings.concat("\n"
                + refPhrase.substring(0, refPhrase.length() - 1) + " - "
                + altRef.getRefType().toString());
          }
          // substring drops the trailing '\0' every stored phrase carries.
          combo.setToolTipText(phrase.substring(0, phrase.length() - 1)
              + " - " + references.get(i).getRefType().toString()
              + altRefStrings);
          combo.select(0);
          editor.setEditor(combo, tableItem, gui.columnIndexes
              .getTranslatedLang());
        } else {
          String uniPhrase = expLanguage.getPhrase(expLanguage.getIndex(references.get(i).getIndexInRef1()));
          translatedLanguage.addPhraseData(uniPhrase, references.get(i)
              .getRefType());
          offset += uniPhrase.length();
          tableItem.setText(gui.columnIndexes.getTranslatedLang(),
              uniPhrase);
        }
      } else {
        String nonPhrase = ref2Language.getPhrase(ref2Language
            .getIndex(i));
        translatedLanguage.addPhraseData(nonPhrase, ReferenceType.NONE);
        offset += nonPhrase.length();
        tableItem.setText(gui.columnIndexes.getTranslatedLang(), nonPhrase);
        tableItem.setBackground(gui.columnIndexes.getTranslatedLang(),
            gui.getNONEReferenceColor());
      }
      tableItem.setText(gui.columnIndexes.getRef2Lang(),
          ref2Language.getPhrase(ref2Language.getIndex(i)));
      if (ref2Language.getPhraseData(ref2Language.getIndex(i)).getUsedTimes() > 1)
        tableItem.setForeground(gui.columnIndexes.getRef2Lang(),
            gui.getMULTI_USEDColor());
      tableItem.setText(gui.columnIndexes.getIndexRefLang2(),
          Integer.toString(i + 1));
    }
    // fill non-used phrases from reference lang
    for (int j = 0; j < ref1Language.getIndexes().size(); j++) {
      if (!usedIndexesRef1.get(j)) {
        TableItem tableItem = new TableItem(gui.getTablePhrases(), SWT.NONE);
        tableItem.setText(gui.columnIndexes.getIndexRefLang1(),
            Integer.toString(j + 1));
        tableItem.setText(gui.columnIndexes.getRef1Lang(),
            ref1Language.getPhrase(ref1Language.getIndex(j)));
      }
    }
  }

  /**
   * Translator method. Read language phrases
   * 
   * @return false if reading failed or no phrases were read
   */
  private boolean readLanguage(LanguageData langData, LERandomAccessFile in,
      String langName) {
    // The index table is read first, then each phrase at its offset; the caption shows which
    // language is being read.
    String caption = shell.getText();
    shell.setText(caption + "        -=[ Reading " + langName
        + " language. Please wait... ]=-");
    try {
      in.seek(langData.getIndexesOffset());
      // The loop reads one less than the reference count given in the table, each an unsigned
      // 32-bit value passed to setIndex.
      for (int i = 0; i < langData.getPhraseRefNumber() - 1; i++) {
        langData.setIndex(in.readUnsignedInt());
      }
      for (int j = 0; j < langData.getPhrasesCount(); j++) {
        if (!readPhrase(in, langData.getPhraseData(j),
            langData.getPhrasesOffset(), langName)) {
          // On a failed phrase the user may stop; answering No continues with an empty phrase in
          // its place.
          MessageBox messageBox = new MessageBox(shell, SWT.ICON_QUESTION
              | SWT.YES | SWT.NO);
          messageBox.setText("Stop reading?");
          messageBox
              .setMessage("Error during reading "
                  + langName
                  + " language phrases. \nCan't read phrase #" + (j + 1) + ".\nStop reading?");
          if (messageBox.open() == SWT.YES) {
            shell.setText(caption);
            return false;
          }
        }
      }
      // The shift adds one when no '\0' phrase sits at offset 0: e.g. 499 phrases plus 1 matches a
      // stored number of 500 without a warning.
      long mPhraseCount = langData.getPhrasesCount() + getPhraseCountShift(langData);
      if(mPhraseCount != langData.getPhraseNumber())
        warningMessage("Phrases count " + mPhraseCount + " differs from phrases number "
            + langData.getPhraseNumber() + " written in flash for " + langName + " language.");
    } catch (IOException e) {
      e.printStackTrace();
      shell.setText(caption);
      errorMessage("Error during reading indexes table of " + langName
          + " language! Please check " + langName + " language table offset.");
      return false;
    }
    shell.setText(caption);
    // Reading zero phrases counts as failure.
    if (langData.getPhrasesCount() == 0)
      return false; // if count = 0
    else
      return true;
  }

  /**
   * Translator method. Show information about language
   */
  private void showLangData(LanguageData langData, Text textPhraseNum,
      Text textIndOffset, Text textLangOffset, Text textLangRefNum) {
    // Offsets are shown as upper-case hex with a "0x" prefix, the same form the offset fields
    // accept.
    textPhraseNum.setText(String.valueOf(langData.getPhraseNumber()));
    textIndOffset.setText("0x"
        + Long.toHexString(langData.getIndexesOffset()).toUpperCase());
    textLangOffset.setText("0x"
        + Long.toHexString(langData.getPhrasesOffset()).toUpperCase());
    textLangRefNum.setText(String.valueOf(langData.getPhraseRefNumber()));
  }

  /**
   * Translator method. Read language table
   * 
   * @param langData - language data, tableOffset - offset of language table,
   *          in - opended flash file
   * 
   * @return true if the table was read
   */
  private boolean readLangTable(LanguageData langData, long tableOffset,
      LERandomAccessFile in) {
    // The table is four unsigned 32-bit values: phrases pointer, phrase number, indexes pointer
    // and reference count; e.g. a pointer of 0x10400000 with scat 0x10000000 gives file offset
    // 0x400000.
    langData.setTableOffset(tableOffset);
    try {
      in.seek(tableOffset);
      langData.setPhrasesOffset(in.readUnsignedInt() - langData.getScatOffset());
      langData.setPhraseNumber(in.readUnsignedInt());
      langData.setIndexesOffset(in.readUnsignedInt() - langData.getScatOffset());
      langData.setPhraseRefNumber(in.readUnsignedInt());
    } catch (IOException e) {
      e.printStackTrace();
      errorMessage("Error during reading language table.");
      return false;
    }
    return true;
  }

  /**
   * Translator method. Check hex string
   * 
   * @param mHex - hex string
   */
  public static boolean checkHEX(String mHex) {
    // Needs a "0x" or "0X" prefix and at least one digit: "0x1F" passes, while "0x", "1F" and
    // "0xG1" fail.
    String hexSymbols = "0123456789ABCDEFabcdef";
    if (mHex.length() < 3
        || !mHex.substring(0, 2).equalsIgnoreCase("0x"))
      return false;
    for (int i = 2; i < mHex.length(); i++) {
      if (hexSymbols.indexOf(mHex.charAt(i)) == -1)
        return false;
    }
    return true;
  }

  /**
   * Translator method. Read a phrase from file into phraseData
   * 
   * @param in - opened bin file, phraseData - data number and offset of used
   *          phrase, phrasesTableOffset - lang file table offset, langName -
   *          name of translated language
   * @return true if the phrase was read
   * */
  public boolean readPhrase(LERandomAccessFile in, PhraseData phraseData,
      long phrasesTableOffset, String langName) {
    // Phrase offsets count two-byte characters, so the byte position is the table start plus
    // offset times two.
    try {
    // reading of language phrases
    in.seek(phrasesTableOffset + phraseData.getOffset() * 2);
    String mPhrase = readPreparedPhrase(in);
    // A failed read leaves an empty phrase in place so later code never meets a missing phrase.
    if(mPhrase == null){
      phraseData.setPhrase("");
      return false;
    }
    phraseData.setPhrase(mPhrase);
    return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }
  
  // -----------------------------------------------------------------------------+
  /**
   * Method reads a null-terminated string (including the null symbol) from
   * the opened bin-file and removes unnecessary quotes if this option is set.
   * @param in
   *
   * @return the read phrase, or null on read error
   */
  public String readPreparedPhrase(LERandomAccessFile in) {
    // Characters are appended until a zero character is read, and that zero is kept as the
    // phrase's last character.
    String result = "";
    char readchar = 0;

    do {
      try {
        readchar=in.readChar();
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      }
      result+=readchar;
    } while (readchar != 0);

    // Quotes are cleaned here when the option is set, so every phrase read already has them
    // removed.
    if (gui.removeQuotes())
      return LanguageData.cleanPhraseQuotes(result);
    else
      return result;
  }

  /**
   * Get opended file "master" flash dump
   */
  public LERandomAccessFile getBIN1Stream() {
    return inBIN1;
  }

  /**
   * Get opended file "second" flash dump
   */
  public LERandomAccessFile getBIN2Stream() {
    return inBIN2;
  }

  /**
   * Set opend file "master" flash dump for object
   */
  public void setBIN1Stream(LERandomAccessFile inBIN1) {
    this.inBIN1 = inBIN1;
  }

  /**
   * Set opend file "second" flash dump for object
   */
  public void setBIN2Stream(LERandomAccessFile inBIN2) {
    this.inBIN2 = inBIN2;
  }

  /**
   * Produce error messageBox
   * 
   * @param text
   */
  public void errorMessage(String text) {
    // The box is modal and open returns only after the user closes it.
    MessageBox message = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
    message.setText("Error");
    message.setMessage(text);
    message.open();
  }

  /**
   * Produce info messageBox
   * 
   * @param text
   */
  public void infoMessage(String text) {
    MessageBox message = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
    message.setText("Information");
    message.setMessage(text);
    message.open();
  }

  /**
   * Produce warning messageBox
   * 
   * @param text
   */
  public void warningMessage(String text) {
    MessageBox message = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
    message.setText("Warning");
    message.setMessage(text);
    message.open();
  }

  public String getFileNameBIN1() {
    return fileNameBIN1;
  }

  public String getFileNameBIN2() {
    return fileNameBIN2;
  }

  public void setFileNameBIN1(String fileNameBIN1) {
    this.fileNameBIN1 = fileNameBIN1;
  }

  public void setFileNameBIN2(String fileNameBIN2) {
    this.fileNameBIN2 = fileNameBIN2;
  }

  /**
   * Get object of reference language 1
   * 
   * @return LanguageData
   */
  public LanguageData getRef1Lang() {
    return ref1Language;
  }

  /**
   * Get object of reference language 2
   * 
   * @return LanguageData
   */
  public LanguageData getRef2Lang() {
    return ref2Language;
  }

  /**
   * Get object of exported/edited language
   * 
   * @return LanguageData
   */
  public LanguageData getExpLang() {
    return expLanguage;
  }

  /**
   * Get object of language to replace
   * 
   * @return LanguageData
   */
  public LanguageData getImpLang() {
    return impLanguage;
  }

  /**
   * Get object of translated language
   * 
   * @return TranslatedLanguageData
   */
  public TranslatedLanguageData getTranslatedLang() {
    return translatedLanguage;
  }

  /**
   * Save translation from table (.bin)
   */
  public void saveTranslationFromTable() {
    // Writes the table's translated column in row order into two files beside the second image,
    // building offsets from the phrase lengths instead of stored offsets.
    try {
      LERandomAccessFile outOffsets = new LERandomAccessFile(getBIN2Path()
          + "translation_offsets_table.bin", "rw"); // offset
      LERandomAccessFile outLangPack = new LERandomAccessFile(getBIN2Path()
          + "translation_table.bin", "rw"); // lang
      outOffsets.setLength(0);
      outLangPack.setLength(0);
      // write null phrase
      long offset = 0;
      // The phrase at offset 0 goes first, then every other row: e.g. "\0" at 0, "Hi\0" at 1 and
      // the next phrase at 4.
      int indexOfNull = findNullOffsetIndex(ref2Language);
      String phrase = readTranslatedPhrase(indexOfNull);
      outOffsets.writeInt((int) offset);
      outLangPack.writeChars(phrase);
      offset += phrase.length();

      // The row already written first is skipped.
      for (int i = 0; i < ref2Language.getIndexes().size(); i++) {
        if (i != indexOfNull) {
          phrase = readTranslatedPhrase(i);
          outOffsets.writeInt((int) (offset));
          outLangPack.writeChars(phrase);
          offset += phrase.length();
        }
      }
      outOffsets.close();
      outLangPack.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      errorMessage("Can't create translation files.");
    } catch (IOException e) {
      e.printStackTrace();
      errorMessage("Can't close translation files.");
    }
  }

  /**
   * Save translated language
   * 
   * @param path
   *          base path of the offsets and lang files
   */
  public void saveTranslatedLanguage(String path) {
    // Unlike writeLangDump, the extension split does not check path separators.
    if (path == null)
      return;
    try {
      String ext = "bin";
      int indexDot = path.lastIndexOf('.');
      if (indexDot != -1) {
        ext = path.substring(indexDot + 1, path.length());
        path = path.substring(0, indexDot);
      }

      LERandomAccessFile outOffsets = new LERandomAccessFile(path + "_offsets."
          + ext, "rw"); // offset
      LERandomAccessFile outLangPack = new LERandomAccessFile(path + "_lang."
          + ext, "rw"); // lang
      outOffsets.setLength(0);
      outLangPack.setLength(0);

      // write translations
      for (int i = 0; i < translatedLanguage.getIndexesNumber(); i++) {
        long offset = translatedLanguage.getPhraseDataFromIndexes(i)
            .getOffset();
        outOffsets.writeInt((int) offset);
      }
      // write phrases
      for (int j = 0; j < translatedLanguage.getPhraseNumber(); j++) {
        String phrase = translatedLanguage.getPhrase(j);
        long offset = translatedLanguage.getPhraseData(j).getOffset();
        if (offset != -1) {
          outLangPack.seek(2 * offset);
          outLangPack.writeChars(phrase);
        }
      }
      outOffsets.close();
      outLangPack.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      errorMessage("Can't create translation files.");
    } catch (IOException e) {
      e.printStackTrace();
      errorMessage("Can't close translation files.");
    }
  }

  /**
   * Save full translated language (.bin)
   */
  public void saveFullTranslatedLanguage() {
    // Unlike saveTranslatedLanguage, every index's phrase is written anew, so a phrase shared by
    // several indexes appears once per index.
    try {
      LERandomAccessFile outOffsets = new LERandomAccessFile(getBIN2Path()
          + "full_translation_offsets.bin", "rw"); // offset
      LERandomAccessFile outLangPack = new LERandomAccessFile(getBIN2Path()
          + "full_translation.bin", "rw"); // lang
      outOffsets.setLength(0);
      outLangPack.setLength(0);
      // Offset 1 skips the '\0' written first; the index holding the '\0' phrase gets offset 0.
      long offset = 1;
      int indexOfNull = findNullOffsetIndex(translatedLanguage);
      outLangPack.writeChars("\0");
      for (int i = 0; i < translatedLanguage.getIndexesNumber(); i++) {
        if (i != indexOfNull) {
          String phrase = translatedLanguage.getPhrase(translatedLanguage
              .getIndex(i));
          outOffsets.writeInt((int) (offset));
          outLangPack.writeChars(phrase);
          offset += phrase.length();
        } else {
          outOffsets.writeInt(0);
        }
      }
      outOffsets.close();
      outLangPack.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      errorMessage("Can't create translation files.");
    } catch (IOException e) {
      e.printStackTrace();
      errorMessage("Can't close translation files.");
    }
  }

  /**
   * Find null offset index, use when one of languagephrases offsets equals 0
   * 
   * @return index of the null phrase in indexes, -1 if not found
   */
  public int findNullOffsetIndex(LanguageData langData) {
    // Finds the first phrase at offset 0, then the first index entry pointing to it; if no phrase
    // has offset 0 the search continues with a position equal to the phrase count.
    int i = 0;
    for (i = 0; i < langData.getPhrases().size(); i++) {
      if (langData.getPhraseData(i).getOffset() == 0)
        break;
    }
    for (int j = 0; j < langData.getIndexes().size(); j++) {
      if (langData.getIndex(j) == i)
        return j;
    }
    return -1;
  }

  /**
   * Find null phrase index in translated language
   * 
   * @return index of the null phrase in indexes, -1 if not found
   */
  public int findNullOffsetIndex(TranslatedLanguageData langData) {
    // The translated language is matched by a phrase text of only '\0' rather than by offset.
    int i = 0;
    for (i = 0; i < langData.getPhrases().size(); i++) {
      if (langData.getPhraseData(i).getPhrase().equals("\0"))
        break;
    }
    for (int j = 0; j < langData.getIndexesNumber(); j++) {
      if (langData.getIndex(j) == i)
        return j;
    }
    return -1;
  }

  /**
   * Read a string from translation table
   * 
   * @return phrase terminated with null symbol
   */
  private String readTranslatedPhrase(int index) {
    // Column 3 of the table is read, and a terminating '\0' is added when missing so offsets count
    // it like stored phrases.
    String phrase = gui.getTablePhrases().getItem(index).getText(3);
    if (phrase.length() == 0)
      return phrase.concat("\0");
    if (phrase.charAt(phrase.length() - 1) != '\0') {
      phrase = phrase.concat("\0");
    }
    return phrase;
  }

  /**
   * Get path of bin2 file
   */
  public String getBIN2Path() {
    // Backslash is tried first, then slash; the result keeps the trailing separator, e.g.
    // "C:\\fw\\a.bin" gives "C:\\fw\\", and a bare name gives "".
    int lastSlashIndex = getFileNameBIN2().lastIndexOf('\\');
    if (lastSlashIndex == -1) {
      lastSlashIndex = getFileNameBIN2().lastIndexOf('/');
    }
    return getFileNameBIN2().substring(0, lastSlashIndex + 1);
  }

  /**
   * Get path of bin1 file
   */
  public String getBIN1Path() {
    int lastSlashIndex = getFileNameBIN1().lastIndexOf('\\');
    if (lastSlashIndex == -1) {
      lastSlashIndex = getFileNameBIN1().lastIndexOf('/');
    }
    return getFileNameBIN1().substring(0, lastSlashIndex + 1);
  }

  public boolean isSortingASC() {
    return sortingASC;
  }

  public boolean isShowReference1Lang() {
    return showReference1Lang;
  }

  public List<Integer> getUnusedIndexesRef1() {
    return unusedIndexesRef1;
  }
  
  public void setLP1AutoSearchEnabled(boolean isLPAutoSearchEnabled) {
    this.isLP1AutoSearchEnabled = isLPAutoSearchEnabled;
  }

  public boolean isLP1AutoSearchEnabled() {
    return isLP1AutoSearchEnabled;
  }

  public void setLP2AutoSearchEnabled(boolean isLPAutoSearchEnabled) {
    this.isLP2AutoSearchEnabled = isLPAutoSearchEnabled;
  }

  public boolean isLP2AutoSearchEnabled() {
    return isLP2AutoSearchEnabled;
  }
  
  // -----------------------------------------------------------------------------+
  /**
   * Rewrite fundamental language in flash file
   * 
   * @return true if written
   */
  public boolean writeTranslatedLang() {
    //check for overwrite
    long sizeDiff = translatedLanguage.getSize() - impLanguage.getInitialSize();
    // Sizes count characters, so bytes are doubled: an initial size of 1000 and a new size of 1010
    // mean 20 bytes at phrasesOffset + 2000 are shown for confirmation.
    if(sizeDiff > 0){
      long mStartOffset = impLanguage.getPhrasesOffset() + impLanguage.getInitialSize()*2;
      byte[] mOverwrittenBytes = readOverwrittenBytes(getFileNameBIN2(), (int)mStartOffset, (int)sizeDiff*2);
      // Null means the bytes could not be read, which stops the write.
      if(mOverwrittenBytes == null){
        errorMessage("Can't write, probably trying to write language over file size.");
        return false;
      }
      LongMessageDialog mLMDlg = new LongMessageDialog(shell, "Warning", 
          "Imported language size exceeds initial size of this language," +
          " the next data (HEX) starting at offset\n 0x" + 
          Long.toHexString(mStartOffset).toUpperCase() + 
          " \nwill be overwritten:",
          StringUtils.getHex(mOverwrittenBytes));
      // The user may cancel after seeing the bytes that would be lost.
      if(!mLMDlg.open())
        return false;
    }
    try {
      LERandomAccessFile mFile = new LERandomAccessFile(getFileNameBIN2(), "rw");
      // Only phrases still in use are written, so their count is what goes into the table.
      List<PhraseData> mUsedPhrases = translatedLanguage.getUsedPhrases();
      int mPhraseCount = mUsedPhrases.size() + getPhraseCountShift(mUsedPhrases);
      // The phrase number is the second field of the language table, four bytes after its start.
      if(mPhraseCount != impLanguage.getPhraseNumber()){
        mFile.seek(impLanguage.getTableOffset() + 4);
        mFile.writeInt(mPhraseCount);
      }
      //write phrase index offsets
      boolean res = writeTranslLangOffsets(mFile, impLanguage.getIndexesOffset(), 
          translatedLanguage);
      //write phrases
      if(res)
        res = writeLangPhrases(mFile, impLanguage.getPhrasesOffset() , mUsedPhrases);
      //write 00 bytes if sizeDiff < 0
      if(sizeDiff < 0 && res){
        mFile.seek(impLanguage.getPhrasesOffset() + translatedLanguage.getSize()*2);
        byte[] mNullBytes = new byte[(int)-sizeDiff*2];
        Arrays.fill(mNullBytes, (byte)0);
        mFile.write(mNullBytes);
      }
      mFile.close();
      infoMessage("Langpack has been successfully written to the flash image file.");
      return true;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      errorMessage("Flash image file was not found.");
      return false;
    } catch (IOException e) {
      e.printStackTrace();
      errorMessage("Error during writing to flash image file");
      return false;
    }
  }

  // -----------------------------------------------------------------------------+
  /**
   * Write phrases on flash
   * 
   * @param mFile
   *          - random access file instance
   * @param phrasesOffset
   *          - offset of phrases in file
   * @param mUsedPhrases
   *          - list of phrases to write
   * 
   * @return true if written
   */
  private boolean writeLangPhrases(LERandomAccessFile mFile, long phrasesOffset,
      List<PhraseData> mUsedPhrases) {
    // A leading '\0' is written at the phrases start, then each phrase at its offset times two.
    try {
      // seek on 0 phrase
      mFile.seek(phrasesOffset);
      mFile.writeChars("\0");
      for (PhraseData mPhraseData : mUsedPhrases) {
        // An offset of -1 stops writing at once; phrases already written stay in the file.
        if (mPhraseData.getOffset() == -1) {
          errorMessage("Can't write translated language phrases. Wrong phrase offset found during writing.");
          return false;
        }
        // seek on phrase offset
        mFile.seek(phrasesOffset + 2 * mPhraseData.getOffset());
        mFile.writeChars(mPhraseData.getPhrase());
      }
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      errorMessage("Can't write translated language phrases.");
      return false;
    }
  }

  // -----------------------------------------------------------------------------+
  /**
   * Write phrase offsets on flash
   * 
   * @param mFile
   *          - random access file instance
   * @param mIndexesOffset
   *          - offset index of phrases in file
   * @param mTranslatedLanguage
   *          - object of TranslatedLanguageData class
   * 
   * @return true if written
   */
  private boolean writeTranslLangOffsets(LERandomAccessFile mFile,
      long mIndexesOffset, TranslatedLanguageData mTranslatedLanguage) {
    // One 32-bit offset per translated index, written in index order from the index table start.
    try {
      // seek on 0 offset
      mFile.seek(mIndexesOffset);
      for (int i = 0; i < mTranslatedLanguage.getIndexesNumber(); i++) {
        long offset = mTranslatedLanguage.getPhraseDataFromIndexes(i).getOffset();
        mFile.writeInt((int) offset);
      }
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      errorMessage("Can't write translated language phrase offsets.");
      return false;
    }
  }

  // -----------------------------------------------------------------------------+
  /**
   * Rewrite exported/corrected language in flash file
   * 
   * @return true if written
   */
  public boolean writeCorrectedLang() {
    //check for overwrite
    long sizeDiff = expLanguage.getSize() - expLanguage.getInitialSize();
    // Same overwrite check as writeTranslatedLang, applied to the exported language in the master
    // image.
    if(sizeDiff > 0){
      long mStartOffset = expLanguage.getPhrasesOffset() + expLanguage.getInitialSize()*2;
      byte[] mOverwrittenBytes = readOverwrittenBytes(getFileNameBIN1(), (int)mStartOffset, (int)sizeDiff*2);
      if(mOverwrittenBytes == null){
        errorMessage("Can't write, probably trying to write language over file size.");
        return false;
      }
      LongMessageDialog mLMDlg = new LongMessageDialog(shell, "Warning", 
          "Corrected language size exceeds initial size of this language," +
          " the next data (HEX) starting at offset\n 0x" + 
          Long.toHexString(mStartOffset).toUpperCase() + 
          " \nwill be overwritten:",
          StringUtils.getHex(mOverwrittenBytes));
      if(!mLMDlg.open())
        return false;
    }
    try {
      LERandomAccessFile mFile = new LERandomAccessFile(getFileNameBIN1(), "rw");
      // The count written here includes the '\0' phrase shift, matching the check made while
      // reading.
      int mPhraseCount = expLanguage.getPhrases().size() + getPhraseCountShift(expLanguage);
      if(mPhraseCount != expLanguage.getPhraseNumber()){
        mFile.seek(expLanguage.getTableOffset() + 4);
        mFile.writeInt(mPhraseCount);
      }
      //write phrase index offsets
      boolean res = writeLangPhraseOffsets(mFile, expLanguage);
      //write phrases
      if(res)
        res=writeLangPhrases(mFile, expLanguage);
      //write 00 bytes if sizeDiff < 0
      if(sizeDiff < 0 && res){
        // Zeroes the bytes between the new end and the old end of the language.
        mFile.seek(expLanguage.getPhrasesOffset() + expLanguage.getSize()*2);
        byte[] mNullBytes = new byte[(int)-sizeDiff*2];
        Arrays.fill(mNullBytes, (byte)0);
        mFile.write(mNullBytes);
      }
      mFile.close();
      infoMessage("Langpack has been successfully written to the flash image file.");
      return true;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      errorMessage("Flash image file was not found.");
      return false;
    } catch (IOException e) {
      e.printStackTrace();
      errorMessage("Error during writing to flash image file");
      return false;
    }
  }

  // -----------------------------------------------------------------------------+
  /**
   * Write phrases on flash for edit mode
   * 
   * @param mFile
   *          - random access file instance
   * @param mLangData   - LanguageData object
   * 
   * @return true if written
   */
  private boolean writeLangPhrases(LERandomAccessFile mFile, LanguageData mLangData) {
    try {
      // A zero character at the phrases start, then each phrase at its offset times two.
      mFile.seek(mLangData.getPhrasesOffset());
      mFile.writeChar(0);
      for (PhraseData mPhrase : mLangData.getPhrases()) {
        mFile.seek(mLangData.getPhrasesOffset() + 2*mPhrase.getOffset());
        mFile.writeChars(mPhrase.getPhrase());
      }
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      errorMessage("Langpack phrases can't be written!");
      return false;
    }
  }

  // -----------------------------------------------------------------------------+
  /**
   * Write phrase offsets on flash for edit mode
   * 
   * @param mFile
   *          - random access file instance
   * @param mLangData   - LanguageData object
   * 
   * @return true if written
   */
  private boolean writeLangPhraseOffsets(LERandomAccessFile mFile, LanguageData mLangData) {
    try {
      // One 32-bit offset per index entry, in index order.
      mFile.seek(mLangData.getIndexesOffset());
      for (Integer index : mLangData.getIndexes()) {
        mFile.writeInt((int) mLangData.getPhraseData(index).getOffset());
      }
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      errorMessage("Can't write indexes");
      return false;
    }
  }
  
  // -----------------------------------------------------------------------------+
  /**
   * Get phrase count shift of LanguageData object
   * 
   * @param mLangData   - LanguageData object
   * 
   * @return shift value
   */
  private int getPhraseCountShift(LanguageData mLangData) {
    return getPhraseCountShift(mLangData.getPhrases());
  }
  
  // -----------------------------------------------------------------------------+
  /**
   * Get phrase count shift of List<PhraseData> object: 0 if the null phrase
   * at offset 0 is present, 1 otherwise
   * 
   * @param mPhrasesData   - List of PhraseData objects
   * 
   * @return shift value
   */
  private int getPhraseCountShift(List<PhraseData> mPhrasesData) {
    // Returns 0 when a phrase of only '\0' at offset 0 is present and 1 otherwise, so counts made
    // without it still match the stored number.
    for(PhraseData mPhraseData: mPhrasesData)
      if(mPhraseData.getOffset()==0 && mPhraseData.getPhrase().equals("\0"))
        return 0;
    return 1;
  }
  
  // -----------------------------------------------------------------------------+
  /**
   * Method read bytes for writing range
   * 
   * @param fileNameBIN
   * @param mStartOffset
   * @param mLength
   * @return byte array of overwritten data
   */
  private byte[] readOverwrittenBytes(String fileNameBIN, int mStartOffset, 
      int mLength) {
    // Reads the bytes a larger language would cover; any failure to open or read returns null.
    try {
      byte[] result = new byte[mLength];
      LERandomAccessFile mFile = new LERandomAccessFile(fileNameBIN, "r");
      mFile.seek(mStartOffset);
      mFile.read(result);
      mFile.close();
      return result;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return null;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  // -----------------------------------------------------------------------------+
  /**
   * Method removes duplicate phrases from each or seceded language and rebuilding offsets, if duplicates
   * were found
   * @param mLangType - language to process; if null then remove from all loaded languages
   */
  public void removeDuplicatePhrases(LangType mLangType) {
    // Null means every loaded language is processed silently; a single language reports its count
    // in a message.
    if(mLangType == null){
      // The exported language goes through its own helper, which also sets the full-recalculation
      // flag and updates the size labels.
      if (expLanguage != null && !expLanguage.getPhrases().isEmpty())
        removeExpLangDuplicates();
      if (ref1Language != null && !ref1Language.getPhrases().isEmpty()
          && ref1Language.removeDuplicatePhrases() != 0)
        ref1Language.recalculatePhraseOffsets(0);
      if (ref2Language != null && !ref2Language.getPhrases().isEmpty() 
          && ref2Language.removeDuplicatePhrases() != 0)
        ref2Language.recalculatePhraseOffsets(0);
      if (impLanguage != null && !impLanguage.getPhrases().isEmpty() 
          && impLanguage.removeDuplicatePhrases() != 0)
        impLanguage.recalculatePhraseOffsets(0);
    }else{
      if(mLangType == LangType.Exported){
        int mRemovedCount = removeExpLangDuplicates();
        infoMessage(mRemovedCount + " duplicated phrases have been removed.");
      }else{
        // Reference1 is the starting value so the switch always leaves a language selected.
        LanguageData mLangData = ref1Language;
        switch (mLangType) {
          case Reference1:
            mLangData = ref1Language;
            break;
          case Reference2:
            mLangData = ref2Language;
            break;
          case Replaced:
            mLangData = impLanguage;
            break;
        }
        int mRemovedcount = mLangData.removeDuplicatePhrases();
        infoMessage(mRemovedcount + " duplicated phrases have been removed.");
        if(mRemovedcount != 0)
          mLangData.recalculatePhraseOffsets(0);
      }
    }
    // The table is refreshed so it shows the changed phrases.
    refillTable();
  }
  
  // -----------------------------------------------------------------------------+
  /**
   * Method removes duplicate phrases exported language, rebuilding offsets and size 
   * labels, if duplicates were found
   * 
   * @return count of removed phrases
   */
  private int removeExpLangDuplicates() {
    // The flag is set so the next edit does not recalculate everything again.
    int mRemovedCount = expLanguage.removeDuplicatePhrases();
    if(mRemovedCount > 0){
      expLanguage.recalculatePhraseOffsets(0);
      wasExpLangPhraseOffsetsFullyRecalculated = true;
      long mDiff = expLanguage.getSize() - expLanguage.getInitialSize();
      if(mDiff!=0){
        gui.setCorrectedLangSize(expLanguage.getSize());
        gui.setCorrectedLangDiff(mDiff);
      }
    }
    return mRemovedCount;
  }

  // -----------------------------------------------------------------------------+
  /**
   * Method removes unnecessary '"' characters at the beginning and at the end of each phrase
   * from one or all loaded languages, if these characters are not included in the phrase
   * @param mLangType - language to process; null is for all loaded languages
   */
  public void removeQuotes(LangType mLangType) {
    // Same structure as removeDuplicatePhrases, stripping quotes instead of removing duplicates.
    if(mLangType == null){
      if (expLanguage != null && !expLanguage.getPhrases().isEmpty())
        removeExpLangQuotes();
      if (ref1Language != null && !ref1Language.getPhrases().isEmpty()
          && ref1Language.removeUnnecessaryQuotes() != 0)
        ref1Language.recalculatePhraseOffsets(0);
      if (ref2Language != null && !ref2Language.getPhrases().isEmpty()
          && ref2Language.removeUnnecessaryQuotes() != 0)
        ref2Language.recalculatePhraseOffsets(0);
      if (impLanguage != null && !impLanguage.getPhrases().isEmpty()
          && impLanguage.removeUnnecessaryQuotes() != 0)
        impLanguage.recalculatePhraseOffsets(0);
    }else{
      if(mLangType == LangType.Exported){
        int mRemovedCount = removeExpLangQuotes();
        infoMessage(mRemovedCount + " unnecessary \" characters have been removed.");
      }else{
        LanguageData mLangData = ref1Language;
        switch (mLangType) {
          case Reference1:
            mLangData = ref1Language;
            break;
          case Reference2:
            mLangData = ref2Language;
            break;
          case Replaced:
            mLangData = impLanguage;
            break;
        }
        int mRemovedcount = mLangData.removeUnnecessaryQuotes();
        infoMessage(mRemovedcount + " unnecessary \" characters have been removed.");
        if(mRemovedcount != 0)
          mLangData.recalculatePhraseOffsets(0);
      }
    }
    refillTable();
  }

  // -----------------------------------------------------------------------------+
  /**
   * Method makes the table rows show the cleaned languages, as changePhrase does
   */
  private void refillTable() {
    // Only edit-mode orders are rebuilt here; import-mode orders are left as they are.
    if (getTranslatorMode() == TranslatorMode.EDIT_MODE)
      buildSortedIndexesEditMode();
    gui.getTablePhrases().clearAll();
  }
  
  // -----------------------------------------------------------------------------+
  /**
   * Method removes unnecessary '"' characters at the beginning and at the end of each phrase
   * from exported language, if these characters are not included in the phrase
   * @return count of removed characters
   */
  private int removeExpLangQuotes() {
    // A count of zero leaves offsets and size labels as they are.
    int mRemovedCount = expLanguage.removeUnnecessaryQuotes();
    if(mRemovedCount != 0){
      expLanguage.recalculatePhraseOffsets(0);
      wasExpLangPhraseOffsetsFullyRecalculated = true;
      long mDiff = expLanguage.getSize() - expLanguage.getInitialSize();
      if(mDiff!=0){
        gui.setCorrectedLangSize(expLanguage.getSize());
        gui.setCorrectedLangDiff(mDiff);
      }
    }
    return mRemovedCount;
  }
  
  // -----------------------------------------------------------------------------+
  /**
   * Method changes name, code and code abbreviation of the language of exported
   * or replaced language in flash
   * 
   * @param mLangType - LangType.Exported - for exported language 
   * or LangType.Replaced - for replaced language, any other value will be ignored
   */
  public void changeLangName(LangType mLangType) {
    // Finds the first language's table offset and this language's position in the language list,
    // then searches the image for the table of language names.
    long mFirstLangOffset;
    long mScatOffset;
    int mCurrentLangIndex;
    String mFileName = "";
    if(mLangType == LangType.Exported){
      mFirstLangOffset = gui.getLangOffsetByIndex(0, true);
      mCurrentLangIndex = gui.getIndexByOffset(expLanguage.getTableOffset(), true); 
      mScatOffset = scatBIN1Offset;
      mFileName = fileNameBIN1;
    }else if(mLangType == LangType.Replaced){
      mFirstLangOffset = gui.getLangOffsetByIndex(0, false); 
      mCurrentLangIndex = gui.getIndexByOffset(impLanguage.getTableOffset(), false);
      mScatOffset = scatBIN2Offset;
      mFileName = fileNameBIN2;
    }else{ //LangType.Reference
      // Any type other than Exported or Replaced gives -1 here and the method returns without
      // changes.
      mFirstLangOffset = -1;
      mCurrentLangIndex = -1;
      mScatOffset = -1;
    }
    if(mFirstLangOffset == -1 || mCurrentLangIndex == -1)
      return;
    String caption = shell.getText(); 
    shell.setText(caption + "        -=[Searching for the language name. Please wait   ]=-");
    
    // The same image is tried first with one scat offset for both lookups; on failure the user may
    // pick another file holding the names table and enter its scat offset.
    if(!changeLangName(mFileName, mFirstLangOffset, mScatOffset, mCurrentLangIndex, mScatOffset)){
      // ask for another firmware file containing the language names table
      FileDialog dlg = new FileDialog(shell, SWT.OPEN);
      dlg.setText("Open firmware file with a table of languages names");
      // Linux file dialogs use "*" to show all files, other systems "*.*".
      if (System.getProperty("os.name").contains("Linux")) { // check OS
        dlg.setFilterExtensions(new String[] {"*", "*.bin"});
      } else {
        dlg.setFilterExtensions(new String[] {"*.*", "*.bin"});
      }
      mFileName = dlg.open();
      if (mFileName != null) {
        ScatInputDialog mScatInputDialog = new ScatInputDialog(shell, SWT.NONE);
        // -1 means the scat input was cancelled, so nothing is attempted.
        long mScatOffset2 = mScatInputDialog.open();
        if(mScatOffset2 != -1)
          if(!changeLangName(mFileName, mFirstLangOffset, mScatOffset, mCurrentLangIndex, mScatOffset2))
              errorMessage("Name of the language has NOT been changed.");
      }
    }
    shell.setText(caption);
  }
  
  // -----------------------------------------------------------------------------+
  /**
   * Method find language names table in flash or file, and use itsoffset in file to change name and code
   * @param mFileName - name of the file to change
   * @param mFirstLangOffset - absolute offset of the first language phrase in file
   * @param mScatOffset - scat to find first language
   * @param mCurrentLangIndex - index of the language name
   * @param mScatOffset2 - scat to find name of the language
   * @return true if success, false else
   */
  private boolean changeLangName(String mFileName, long mFirstLangOffset, long mScatOffset, 
      int mCurrentLangIndex, long mScatOffset2) {
    // Searches the file for the bytes toLEBytes makes of the first language's pointer; the
    // names-table pointer is read eight bytes before that match.
    boolean mResult = false;
    try {
      LERandomAccessFile mFile = new LERandomAccessFile(mFileName, "rw");
      long mLangNamesOffset = LangPackSearcher.findPhrase(
          mFile, LangPackSearcher.toLEBytes(mFirstLangOffset + mScatOffset));
      if(mLangNamesOffset != -1){
        if(changeLangName(mFile, mLangNamesOffset-8, mCurrentLangIndex, mScatOffset2))
          mResult = true;
        else
          mResult =  false;
      }
      // Runs after a successful search; false is returned when the pointer was not found.
      mFile.close();
      return mResult;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return mResult;
    } catch (IOException e) {
      e.printStackTrace();
      return mResult;
    }
  }

  // -----------------------------------------------------------------------------+
  /**
   * Method change name and code of the language in flash
   * @param mFile
   * @param mOffsetInFile offset of langpack data
   * @param mLangIndex index of the language to change name and code 
   * @param mScatOffset scatter offset to transform in langunages offsets
   * @return true if success, false else
   */
  private boolean changeLangName(LERandomAccessFile mFile, long mOffsetInFile,
      int mLangIndex, long mScatOffset) {
    // The pointer read here minus the scat offset gives the names table's file position.
    try {
      mFile.seek(mOffsetInFile);
      long mOffset = mFile.readUnsignedInt() - mScatOffset;
      // The entry size is measured from the data; -1 means the measurement failed.
      int mLangNameTableSize = calculateLangNameTableSize(mFile, mOffset);
      if(mLangNameTableSize == -1)
        return false;
      // Values over 200 fall back to 84.
      if(mLangNameTableSize>200) // fall back to default entry size
        mLangNameTableSize = 84; 
      // Entries are equal-sized, so entry 2 of size 84 starts 168 bytes in.
      long mOffsetInTable = mLangIndex * mLangNameTableSize;
      mFile.seek(mOffset+mOffsetInTable);
      // The name is read as two-byte characters up to and including a zero; only the first 20
      // characters are kept for the dialog.
      String mLangName = readPreparedPhrase(mFile);
      if(mLangName == null)
        return false;
      if(mLangName.length()>20)
        mLangName = mLangName.substring(0, 20);
      // A 7-byte code sits 40 bytes into the entry and a 5-byte abbreviation 8 bytes before its
      // end.
      mFile.seek(mOffset+mOffsetInTable + 40);
      byte[] langCode = new byte[7];
      mFile.read(langCode, 0, 7);
      String mLangCode = new String(langCode);
      mFile.seek(mOffset+mOffsetInTable + mLangNameTableSize - 8);
      byte[] langCodeAbb = new byte[5];
      mFile.read(langCodeAbb, 0, 5);
      String mLangCodeAbb = new String(langCodeAbb);
      ChangeLangNameDialog mChangeLangNameDialog = 
          new ChangeLangNameDialog(shell, SWT.NONE, mLangName, mLangCode, mLangCodeAbb);
      LangNameData mNewLangNameData = mChangeLangNameDialog.open();
      // A null result means the dialog was cancelled; nothing is written and true is still
      // returned.
      if(mNewLangNameData != null){
        // write new name and pad the rest of the old name with zeros
        mFile.seek(mOffset+mOffsetInTable);
        // Old name "English\0" has 8 characters; writing "Dutch\0" takes 12 bytes, then (8 - 5 -
        // 1) * 2 = 4 zero bytes cover the remaining 16 bytes of the old name.
        mFile.writeChars(mNewLangNameData.getLangName() + '\0');
        for(int i=0; i<(mLangName.length()- mNewLangNameData.getLangName().length() - 1)*2; i++)
          mFile.writeByte(0);
        //change code of the language in table
        //clear code field
        mFile.seek(mOffset+mOffsetInTable + 40);
        // The code field is cleared to eight zero bytes before the new code is written into it.
        for(int i=0; i<8; i++)
          mFile.writeByte(0);
        mFile.seek(mOffset+mOffsetInTable + 40);
        mFile.writeBytes(mNewLangNameData.getLangCode());
        //change code abb
        mFile.seek(mOffset+mOffsetInTable + mLangNameTableSize - 8);
        // The abbreviation field is cleared the same way, from 8 bytes before the entry end.
        for(int i=0; i<8; i++){
          mFile.writeByte(0);
        }
        mFile.seek(mOffset+mOffsetInTable + mLangNameTableSize - 8);
        mFile.writeBytes(mNewLangNameData.getLangCodeAbb());
        infoMessage("Name of the language has been successfuly changed and written to the firmware.");
      }
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  // -----------------------------------------------------------------------------+
  /**
   * Method calculates single langname+code length in bytes
   * @param mFile
   * @param mOffset
   */
  private int calculateLangNameTableSize(LERandomAccessFile mFile, long mOffset) {
    // The entry size is the distance between two 0x2A bytes: the method skips to the first, counts
    // the bytes before the next and adds one, so marks 84 bytes apart give 83 + 1 = 84.
    int mCounter = 0;
    try {
      mFile.seek(mOffset);
      // Reading past the end throws, which returns -1.
      while(mFile.readByte() != 0x2A){}
      while(mFile.readByte() != 0x2A)
        mCounter++;
    } catch (IOException e) {
      e.printStackTrace();
      return -1;
    }
    return mCounter+1;
  }
}
