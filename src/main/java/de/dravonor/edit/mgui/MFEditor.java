/*
 * Builds and runs a Swing editor window that loads structure files from an input folder, shows
 * their stored metadata, and lets the user edit it and save a copy into an output folder. The
 * window also holds the camera and rotation values for a preview animation. Nearly all state is
 * static and shared: paths, the loaded Structure, the edited text values and the widgets. Widget
 * listeners copy each field's text into its matching static, and the Process button reads those
 * statics. Public static getters, setters and increment methods let other code read or drive the
 * view values, and the visible fields follow any change unless the user is typing in them. create
 * must run before getEditor returns anything but null, and setGenres must run before init, which
 * reads the genre list.
 */
package de.dravonor.edit.mgui;

import de.dravonor.edit.StrEdit;
import de.dravonor.edit.Util;
import de.dravonor.edit.anim.Animator;
import de.dravonor.edit.manager.ISMError;
import de.dravonor.edit.manager.Structure;
import de.dravonor.edit.mgui.comp.MButton;
import de.dravonor.edit.mgui.comp.MComboBox;
import de.dravonor.edit.mgui.comp.MSwitcher;
import de.dravonor.edit.mgui.comp.MTextArea;
import de.dravonor.edit.mgui.comp.MTextField;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MDocListener;
import de.dravonor.edit.mgui.helper.MPos;
import de.dravonor.edit.mgui.helper.MProperty;
import de.dravonor.edit.mgui.parents.MFactory;
import de.dravonor.edit.mgui.parents.MFrame;
import de.dravonor.edit.mgui.parents.MPane;
import de.dravonor.edit.mgui.parents.MPanel;
import de.dravonor.edit.mgui.parents.MScrollPane;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;

public class MFEditor extends MFrame {

	/**
	 * Set only by create, so it stays null when StrEdit.isOriginal() is false.
	 */
	private static MFEditor sEditor;
	private static String[] sCreators;
	private static String[] sGenres;
	private static String[] sStrNames;
	private static Structure sStr;
	/**
	 * Character limit for the structure name and tags fields.
	 */
	private static final int CHARS_LEN = 110;
	private static String sPathInput;
	private static String sPathOutput;
	private static String sFileName;
	private static String sStrName;
	private static String sCreator;
	private static String sLink;
	private static String sTags;
	private static String sDesc;
	private static String sDepth;

	/**
	 * Builds the window only when StrEdit.isOriginal() holds; otherwise nothing is created and
	 * getEditor returns null.
	 */
	public static void create() {
		if (StrEdit.isOriginal()) {
			sEditor = new MFEditor();
		}
	}

	/**
	 * Starting view and rotation values, and the degrees added to sRotY on each increRot call.
	 */
	private static float sViewY = -2;
	private static float sViewZ = -25;
	private static float sRotY = 0;
	private static float sRotChange = 1;
	/**
	 * When true, the file name is built from name and creator as "Name (Creator)" and the field
	 * cannot be edited.
	 */
	private static boolean sConven;
	private static MPanel sPanel;
	private static MTextField sFieldViewY;
	private static MTextField sFieldViewZ;
	private static MTextField sFieldRotY;
	private static MTextField sFieldFileName;
	private static MTextField sFieldStrName;
	private static MTextField sFieldCreator;
	private static MTextField sFieldLink;
	private static MTextField sFieldTags;
	private static MTextField sFieldDesc;
	private static MTextField sFieldDepth;
	private static MTextField sFieldRotChange;
	private static MComboBox sComboGenres;
	private static MComboBox sComboStrs;

	private static MTextArea sTextInfo;
	private static MTextArea sTextViewY;
	private static MTextArea sTextViewZ;
	private static MTextArea sTextRotY;
	private static MTextArea sTextRotChange;
	private static MSwitcher sCheckAnim;
	private static MPane sTitleStr;
	/**
	 * Alternates on each anim call, so the one-pixel height nudge there goes down, then up, and
	 * never drifts.
	 */
	private static boolean sExpand;

	private MFEditor() {
		super("Editor", MCon.DIM_LARGE);

		// Closing this window ends the whole JVM.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setMinimumSize(new Dimension(300, 300));
	}

	/**
	 * Reads the saved paths and preloads the first structure found in the input folder. The output
	 * path read from the saved pair is always replaced by the "output" folder in MCon.getPath(), and that
	 * folder is created.
	 */
	private static void values() {
		// Index 0 is the input path and index 1 the output path.
		String[] paths =  Util.readPath();
		sPathInput = paths[0];
		sPathOutput = paths[1];
		sStrNames = Util.listStrs(sPathInput);
		if (sStrNames != null) {
			try {
				// Each file path is input folder + listed name + MCon.STR_F, with the listed name
				// also passed as the structure's name.
				sStr = new Structure(sPathInput + sStrNames[0] + MCon.STR_F, sStrNames[0]);
			} catch (IOException pE) {
				ISMError.write(pE);
			}
		}
		sPathOutput = MCon.getPath() + "output" + File.separator;
		new File(sPathOutput).mkdirs();
		// The naming convention is switched on again each time values runs.
		sConven = true;
	}

	@Override
	public void init(IParent pParent) {
		// Paths and the first structure must be loaded before any widget is built, because the
		// fields below take their starting text from them.
		values();

		MScrollPane scroll = new MScrollPane(new MPos(0, 3, 100, 100, 1920, 1080).setGap(0, 0, 0, 0), pParent);

		sPanel = new MPanel(new MPos(0, 0, 100, 100, 600, 600), MCon.COLOR_BACKGROUND_DARK, scroll);
		// This is only a starting height; anim, called at the end of init, sets it to 1140 or
		// 1020.
		sPanel.setPreferredSize(new Dimension(525, 1000));

		int gapTit = 30;

		// Pfade

		MPane title = MFactory.getTitleBar(new MPos(0, 0, 100, 20, 1920, 30).setGap(20, gapTit), sPanel, "Edit");

		// Both path buttons share the width of the wider label plus 40 padding, and the path
		// fields keep buttonWidth + 50 free on their right for them.
		int buttonWidth = MCon.getWidthM("mbu.Input", "mbu.Output") + 40;
		int textWidth = MCon.getWidthM("mta.Input", "mta.Output", "mta.strs");
		int gap = 50;

		MTextArea textInput = new MTextArea(new MPos(0, 3, textWidth, 20, 300, 30).setAligY(title).prefY().setGap(gap, 10), "Input", sPanel);
		MTextField fieldInput = new MTextField(new MPos(3, 1, 100, 20, 750, 30).setAligXY(textInput).setGap(20, -3, buttonWidth + 50, 20), sPathInput + "-1-", sPanel);
		// After the chooser closes, the current input path is written back into the field, whether
		// or not the user picked a folder.
		new MButton(new MPos(3, 1, buttonWidth, 30).setAligXY(fieldInput).setGap(20, 0), "Input", "Input", sPanel, e -> {
			selectFolder(true);
			fieldInput.setText(sPathInput);
		});

		MTextArea textOutput = new MTextArea(new MPos(0, 3, textWidth, 20, 300, 30).setAligY(textInput).prefY().setGap(gap, 20), "Output", sPanel);
		MTextField fieldOutput = new MTextField(new MPos(3, 1, 100, 20, 750, 30).setAligXY(textOutput).setGap(20, -3, buttonWidth + 50, 20), sPathOutput + "-1-", sPanel);
		new MButton(new MPos(3, 1, buttonWidth, 30).setAligXY(fieldOutput).setGap(20, 0), "Output", "Output", sPanel, e -> {
			selectFolder(false);
			fieldOutput.setText(sPathOutput);
		});

		// With nothing to list, the combo shows the single entry "Empty", while sStrNames stays
		// null so choosing it loads nothing.
		String[] list = Util.listStrs(sPathInput);
		if (list == null) {
			list = new String[1];
			list[0] = "Empty";
		}
		MTextArea textStrs = new MTextArea(new MPos(0, 3, textWidth, 20, 300, 30).prefY().setAligY(fieldOutput).setGap(gap, 20), "strs", sPanel);
		sComboStrs = new MComboBox(new MPos(3, 1, 50, 30, 250, 30).setAligXY(textStrs).setGap(20, -3), list, "Strs", sPanel);
		sComboStrs.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED && sStrNames != null) {
				try {
					// The combo index is used directly into sStrNames, so the combo model and
					// sStrNames must stay in the same order; actStr keeps them in step. While the
					// input folder lists nothing, sStrNames is null and a choice loads nothing.
					sStr = new Structure(getInput(), sStrNames[sComboStrs.getSelectedIndex()]);
				} catch (IOException pE) {
					ISMError.write(pE);
				}
				actInfo(false);
			}
		});

		MSwitcher checkConven = new MSwitcher(new MPos(3).setAligY(sComboStrs).setGap(gap, 20), sConven, "Conven", "ConvenAc", "ConvenDe", sPanel);

		// The switch starts from the saved ANIM property, and each toggle writes it back before
		// showing or hiding the preview controls.
		sCheckAnim = new MSwitcher(new MPos(3).setAligY(checkConven).setGap(gap, 20), MProperty.getProperty(MProperty.ANIM), "Anim", "AnimAc", "AnimDe", sPanel);
		sCheckAnim.addItemListener(e -> {
			MProperty.setProperty(MProperty.ANIM, sCheckAnim.isSelected());
			MProperty.writeProperty();
			anim();
		});

		int aw = 125;
		int ah = 30;
		int taw = MCon.getWidthM("mta.ViewY", "mta.ViewZ", "mta.RotY");
		sTextViewY = new MTextArea(new MPos(0, 3, taw, 20).setAligY(sCheckAnim).prefY().setGap(gap, 20), "ViewY", sPanel);
		sFieldViewY = new MTextField(new MPos(3, 1, aw, ah).setAligXY(sTextViewY).setGap(20, -3), Float.toString(sViewY) + "-1-", "ViewY", sPanel).filterFloat();
		sTextViewZ = new MTextArea(new MPos(0, 3, taw, 20).setAligY(sTextViewY).prefY().setGap(gap, 20), "ViewZ", sPanel);
		sFieldViewZ = new MTextField(new MPos(3, 1, aw, ah).setAligXY(sTextViewZ).setGap(20, -3), Float.toString(sViewZ) + "-1-", "ViewZ", sPanel).filterFloat();
		sTextRotY = new MTextArea(new MPos(0, 3, taw, 20).setAligY(sTextViewZ).prefY().setGap(gap, 20), "RotY", sPanel);
		sFieldRotY = new MTextField(new MPos(3, 1, aw, ah).setAligXY(sTextRotY).setGap(20, -3), Float.toString(sRotY) + "-1-", "RotY", sPanel).filterFloat();
		sTextRotChange = new MTextArea(
				new MPos(3, 1, taw, 20, 150, 30).setAligXY(sFieldRotY).prefY().setGap(gap, 3), "RotChange", sPanel);
		sFieldRotChange = new MTextField(new MPos(3, 1, aw, ah).setAligXY(sTextRotChange).setGap(20, -3), Float.toString(sRotChange) + "-1-", "RotChange", sPanel).filterFloat();

		// The info fields are as wide as the widest genre name in the combo font, at least 150,
		// plus 45. For example, a widest genre of 180 pixels gives 225, and names all under 150
		// give 195.
		int fw = 150;

		for (String str : sGenres) {
			int width = getFontMetrics(MCon.FONT_COMBOBOX).stringWidth(str);
			if (width > fw) {
				fw = width;
			}
		}

		fw += 45;
		int fh = 30;

		int tw = MCon.getWidthM("mta.strFileName", "mta.strName", "mta.strCreator", "mta.strGenre", "mta.strLink", "mta.strTags", "mta.strDesc");

		// strInfo

		sTitleStr = MFactory.getTitleBar(new MPos(0, 3, 100, 20, 1920, 30).setAligY(sCheckAnim).setGap(20, gapTit), sPanel, "strInfo");

		MTextArea textFileName = new MTextArea(new MPos(0, 3, tw, 20).setAligY(sTitleStr).prefY().setGap(gap, 10), "strFileName", sPanel);
		sFieldFileName = new MTextField(new MPos(3, 1, fw, fh).setAligXY(textFileName).setGap(20, -3), "strFileName", sPanel);

		MTextArea textStrName = new MTextArea(new MPos(0, 3, tw, 20).setAligY(textFileName).prefY().setGap(gap, 20), "strName", sPanel);
		// The name is limited to CHARS_LEN characters and is filtered for use as a file name,
		// since the convention copies it into the file name.
		sFieldStrName = new MTextField(new MPos(3, 1, fw, fh).setAligXY(textStrName).setGap(20, -3), "strName", sPanel).filterISM().filterLength(CHARS_LEN)
				.filterFileName();

		MTextArea textCreator = new MTextArea(new MPos(0, 3, tw, 20).setAligY(textStrName).prefY().setGap(gap, 20), "strCreator", sPanel);
		sFieldCreator = new MTextField(new MPos(3, 1, fw, fh).setAligXY(textCreator).setGap(20, -3), "strCreator", sPanel).filterISM().filterLength(30);
		sCreators = Util.readCreators();
		MComboBox comboCres = new MComboBox(new MPos(3, 1, 50, 30, 200, 30).setAligXY(sFieldCreator).setGap(20, 0), sCreators, "Cres", sPanel);
		// Picking a saved creator copies it into the creator field, replacing what was typed.
		comboCres.addActionListener(e -> sFieldCreator.setText((String) comboCres.getSelectedItem()));

		MTextArea textGenres = new MTextArea(new MPos(0, 3, tw, 20).setAligY(textCreator).prefY().setGap(gap, 20), "strGenre", sPanel);
		sComboGenres = new MComboBox(new MPos(3, 1, fw, fh).setAligXY(textGenres).setGap(20, -3).prefX(), sGenres, "strGenres", sPanel);
		// Lets the drop-down show every genre without scrolling.
		sComboGenres.setMaximumRowCount(sGenres.length);

		MTextArea textLink = new MTextArea(new MPos(0, 3, tw, 20).setAligY(textGenres).prefY().setGap(gap, 20), "strLink", sPanel);
		sFieldLink = new MTextField(new MPos(3, 1, fw, fh).setAligXY(textLink).setGap(20, -3), "strLink", sPanel).filterISM();

		MTextArea textTags = new MTextArea(new MPos(0, 3, tw, 20).setAligY(textLink).prefY().setGap(gap, 20), "strTags", sPanel);
		sFieldTags = new MTextField(new MPos(3, 1, fw, fh).setAligXY(textTags).setGap(20, -3), "strTags", sPanel).filterISM().filterLength(CHARS_LEN);

		MTextArea textDesc = new MTextArea(new MPos(0, 3, tw, 20).setAligY(textTags).prefY().setGap(gap, 20), "strDesc", sPanel);
		// This field's preferred width grows with its text; see its listener below.
		sFieldDesc = new MTextField(new MPos(3, 1, fw, fh, 1920, fh).setAligXY(textDesc).setGap(20, -3).prefX(), "strDesc", sPanel).filterISM();

		MTextArea textDepth = new MTextArea(new MPos(0, 3, tw, 20).setAligY(textDesc).prefY().setGap(gap, 20), "strDepth", sPanel);
		sFieldDepth = new MTextField(new MPos(3, 1, fw, fh).setAligXY(textDepth).setGap(20, -3), "strDepth", sPanel).filterNumeric();

		// Info

		MPane titleInfo = MFactory.getTitleBar(new MPos(0, 3, 100, 20, 1920, 30).setAligY(textDepth).setGap(20, gapTit), sPanel, "Info");

		// Until a structure is shown, the info area holds the labels with empty values.
		sTextInfo = new MTextArea(new MPos(0, 3, 600, 10, 600, 500).setAligY(titleInfo).prefXY().setGap(gap, 10), startStr() + "-1-", sPanel);

		// Buttons

		int bw = MCon.getWidthM(MCon.FONT_BUTTON, "mbu.Restore", "mbu.Process") + 40;

		new MButton(new MPos(0, 3, bw, fh).setGap(20, 0).prefX(), "Restore", "Restore", sPanel, e -> actInfo(false));

		// The output file is output folder + file name + MCon.STR_F, and the genre is saved as the
		// combo's selected index.
		MButton buttonProcess = new MButton(new MPos(3, 3, bw, fh).setGap(20, 0).prefX(), "Process", "Process", sPanel, e -> {
			// Nothing is processed while no structure is loaded or the input folder lists none.
			if (sStr == null || sStrNames == null) {
				return;
			}
			String output = sPathOutput + sFileName + MCon.STR_F;
			try {
				Util.saveStr(sStr, output, getInput(), sStrName, sCreator, sComboGenres.getSelectedIndex(), sTags, sDesc, sLink, sDepth);
			} catch (IOException pE) {
				ISMError.write(pE);
			}
			// The creator is added to the saved list even when saving failed, because the
			// IOException is only logged. The combo then gets a new model built from the returned
			// array.
			sCreators = Util.saveCreator(sCreators, sFieldCreator.getText());
			comboCres.setModel(new DefaultComboBoxModel<>(sCreators));
		});

		new MButton(new MPos(3, 0, bw, fh).setGap(20, 20, 20, 20).prefX().setAligY(buttonProcess), "Credits", "Credits", sPanel, e -> {
			new MFCredits();
		});

		// Listeners

		fieldInput.addDocListener(new MDocListener() {
			@Override
			public void update() {
				String text = fieldInput.getText();
				File file = new File(text);
				if (file.exists() && file.isDirectory()) {
					fieldInput.setBorder(fieldInput.isFocusOwner() ? MTextField.BORDER_FOCUS : MTextField.BORDER_MARGIN);
					if (text.endsWith(File.separator)) {
						sPathInput = text;
					} else {
						sPathInput = text + File.separator;
					}
					actStr();
				} else {
					fieldInput.setBorder(MTextField.BORDER_ERROR);
				}
			}
		});

		// Same check and trailing-separator rule as the input field, applied to sPathOutput.
		fieldOutput.addDocListener(new MDocListener() {
			@Override
			public void update() {
				String text = fieldOutput.getText();
				File file = new File(text);
				if (file.exists() && file.isDirectory()) {
					fieldOutput.setBorder(fieldOutput.isFocusOwner() ? MTextField.BORDER_FOCUS : MTextField.BORDER_MARGIN);
					if (text.endsWith(File.separator)) {
						sPathOutput = text;
					} else {
						sPathOutput = text + File.separator;
					}
					actStr();
				} else {
					fieldOutput.setBorder(MTextField.BORDER_ERROR);
				}
			}
		});

		// Each view field keeps its previous value while its text cannot yet be parsed; see
		// getFloat.
		sFieldViewY.addDocListener(new MDocListener() {
			@Override
			public void update() {
				sViewY = getFloat(sFieldViewY, sViewY);
			}
		});

		sFieldViewZ.addDocListener(new MDocListener() {
			@Override
			public void update() {
				sViewZ = getFloat(sFieldViewZ, sViewZ);
			}
		});

		sFieldRotY.addDocListener(new MDocListener() {
			@Override
			public void update() {
				sRotY = getFloat(sFieldRotY, sRotY);
			}
		});

		sFieldRotChange.addDocListener(new MDocListener() {
			@Override
			public void update() {
				sRotChange = getFloat(sFieldRotChange, sRotChange);
			}
		});

		sFieldFileName.addDocListener(new MDocListener() {
			@Override
			public void update() {
				sFileName = sFieldFileName.getText();
			}
		});

		// With the convention on, each edit of the name rebuilds the file name from the current
		// name and creator, for example "Tower" and "Bob" give "Tower (Bob)".
		sFieldStrName.addDocListener(new MDocListener() {
			@Override
			public void update() {
				sStrName = sFieldStrName.getText();
				if (sConven) {
					sFieldFileName.setText(sStrName + " (" + sCreator + ')');
				}
			}
		});

		sFieldCreator.addDocListener(new MDocListener() {
			@Override
			public void update() {
				sCreator = sFieldCreator.getText();
			}
		});

		sFieldTags.addDocListener(new MDocListener() {
			@Override
			public void update() {
				sTags = sFieldTags.getText();
			}
		});

		sFieldDesc.addDocListener(new MDocListener() {
			@Override
			public void update() {
				sDesc = sFieldDesc.getText();
				// The field's preferred width becomes the text's pixel width plus 30, and the
				// parent lays itself out again so the field grows with the description.
				sFieldDesc.getMPos().setPrefWidth(sFieldDesc.getFontMetrics(sFieldDesc.getFont()).stringWidth(sDesc) + 30);
				sFieldDesc.getIParent().actComp();
			}
		});

		sFieldDepth.addDocListener(new MDocListener() {
			@Override
			public void update() {
				sDepth = sFieldDepth.getText();
				// Only a non-empty, all-digit depth reaches the Animator; a partly typed or empty
				// value leaves its depth unchanged.
				if (!sDepth.isEmpty() && sDepth.matches("\\d*")) {
					Animator.setDepth(Integer.parseInt(sDepth));
				}
			}
		});

		// The link is checked when the field loses focus. Typed text replaces sLink only when it
		// is a URL; actInfo sets sLink to the loaded structure's link.
		sFieldLink.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent pE) {
				checkURL(sFieldLink);
			}
		});

		// With the convention off, the loaded structure's stored file name comes back and the field
		// becomes editable.
		checkConven.addItemListener(e -> {
			sConven = checkConven.isSelected();
			if (sConven) {
				sFieldFileName.setText(sStrName + " (" + sCreator + ')');
			} else if (sStr != null) {
				sFieldFileName.setText(sStr.getFileName());
			}
			activateField(!sConven);
		});

		// The file name field starts in the state that matches sConven; with the convention on, it
		// cannot take focus.
		activateField(!sConven);

		if (sStrNames != null) {
			try {
				// Loads the structure selected in the combo, which is the first entry at startup,
				// through getInput.
				sStr = new Structure(getInput(), sStrNames[sComboStrs.getSelectedIndex()]);
			} catch (IOException pE) {
				ISMError.write(pE);
			}
		}

		// With pFirst true, actInfo does not hand the structure to the Animator; anim on the next
		// line does that when the switch is on.
		actInfo(true);
		anim();
	}

	/**
	 * Lists the input folder again and loads its first structure. Replacing the combo model keeps
	 * its order the same as sStrNames, which the combo listener and getInput rely on. If the
	 * folder lists nothing, the old list, combo and structure all stay as they were.
	 */
	private static void actStr() {
		sStrNames = Util.listStrs(sPathInput);
		if (sStrNames != null) {
			System.out.println("accept");
			sComboStrs.setModel(new DefaultComboBoxModel<>(sStrNames));
			try {
				sStr = new Structure(sPathInput + sStrNames[0] + MCon.STR_F, sStrNames[0]);
			} catch (IOException pE) {
				ISMError.write(pE);
			}
			actInfo(false);
		}
	}

	/**
	 * Shows or hides the four view label and field pairs. It sets the panel height (1140 shown,
	 * 1020 hidden) and the gap above the info title. Turning it on hands the loaded structure to
	 * the Animator, and turning it off stops the Animator if it is loaded.
	 */
	private void anim() {
		boolean selected = sCheckAnim.isSelected();
		if (selected) {
			sTitleStr.getMPos().setGap(40, 150);
			sPanel.setPreferredSize(new Dimension(525, 1140));
			if (sStr != null) {
				Animator.setStr(sStr);
			}
		} else {
			sTitleStr.getMPos().setGap(40, 30);
			sPanel.setPreferredSize(new Dimension(525, 1020));
			if (Animator.isLoaded()) {
				Animator.stop();
			}
		}
		sFieldViewY.setVisible(selected);
		sFieldViewZ.setVisible(selected);
		sFieldRotY.setVisible(selected);
		sTextViewY.setVisible(selected);
		sTextViewZ.setVisible(selected);
		sTextRotY.setVisible(selected);
		sTextRotChange.setVisible(selected);
		sFieldRotChange.setVisible(selected);

		// nudge the panel height to force a relayout
		sPanel.setBounds(sPanel.getX(), sPanel.getY(), sPanel.getWidth(), sPanel.getHeight() + (sExpand ? 1 : -1));
		actComp();

		// Flipped after the nudge, so the next call moves the height back the other way.
		sExpand = !sExpand;
	}

	/**
	 * Returns pOldValue for empty text or text ending in "-", such as a minus sign typed before
	 * its digits. Otherwise a comma is read as a decimal point, so "1,5" gives 1.5f.
	 */
	private static float getFloat(MTextField pField, float pOldValue) {
		String text = pField.getText();
		if (text.length() > 0 && !text.endsWith("-")) {
			return Float.parseFloat(text.replace(",", "."));
		}
		return pOldValue;
	}

	/**
	 * Copies the loaded structure's stored values into the edit fields and writes its details into
	 * the info area. Without a structure, only the empty labels are shown.
	 */
	private static void actInfo(boolean pFirst) {
		StringBuilder sb = new StringBuilder();
		if (sStr == null) {
			sb.append(startStr());
		} else {
			if (!pFirst) {
				if (sCheckAnim.isSelected()) {
					Animator.setStr(sStr);
				}
			}
			sFieldStrName.setText(sStr.getStrName());
			sFieldCreator.setText(sStr.getCreator());
			sFieldDesc.setText(sStr.getDesc());
			sFieldTags.setText(sStr.getTags());
			sFieldLink.setText(sStr.getLink());
			sLink = sStr.getLink();
			// Minus signs are removed from the depth before it is shown and parsed, so "-3"
			// becomes 3.
			String depth = sStr.getDepth().replace("-", "");
			sFieldDepth.setText(depth);
			Animator.setDepth(Integer.parseInt(depth));
			sComboGenres.setSelectedIndex(sStr.getGenreId());
			// The file name is rebuilt here, after both the name and creator fields have been set,
			// so the convention uses the new creator and not the one from before.
			if (sConven) {
				sFieldFileName.setText(sStrName + " (" + sCreator + ')');
			} else {
				sFieldFileName.setText(sStr.getFileName());
			}
			// Each line has the form "<localized label>: value" and ends with MCon.LINE_SEP.
			appendInfo(sb, "BlocksQuan", Integer.toString(sStr.getBlocksQuan()));
			appendInfo(sb, "Dir", sStr.getDir());
			appendInfo(sb, "MaxX", Integer.toString(sStr.getMaxX()));
			appendInfo(sb, "MaxY", Integer.toString(sStr.getMaxY()));
			appendInfo(sb, "MaxZ", Integer.toString(sStr.getMaxZ()));
			appendInfo(sb, "DifBlocks", Integer.toString(sStr.getDifBlocks()));
			appendInfo(sb, "Date", sStr.getDateStr());
			appendInfo(sb, "RegName", sStr.getUniqueID());
			appendInfo(sb, "McVers", sStr.getMCVers());
			appendInfo(sb, "ISMVers", sStr.getISMVers());
			appendInfo(sb, "ScannerVers", sStr.getScannerVers());
		}
		sTextInfo.setText(sb.toString());
	}

	/**
	 * Uses the same keys in the same order as actInfo, each with an empty value, so the info area
	 * keeps its size before a structure is loaded.
	 */
	private static String startStr() {
		StringBuilder sb = new StringBuilder();
		appendInfo(sb, "BlocksQuan", "");
		appendInfo(sb, "Dir", "");
		appendInfo(sb, "MaxX", "");
		appendInfo(sb, "MaxY", "");
		appendInfo(sb, "MaxZ", "");
		appendInfo(sb, "DifBlocks", "");
		appendInfo(sb, "Date", "");
		appendInfo(sb, "RegName", "");
		appendInfo(sb, "McVers", "");
		appendInfo(sb, "ISMVers", "");
		appendInfo(sb, "ScannerVers", "");
		return sb.toString();
	}

	private static void appendInfo(StringBuilder pSb, String pKey, String pInfo) {
		// The label is looked up under "info." + key, for example "info.MaxX".
		pSb.append(MCon.getText("info." + pKey)).append(": ").append(pInfo).append(MCon.LINE_SEP);
	}

	/**
	 * The field takes focus and the editable colours only when pActivate is true; otherwise it
	 * gets the disabled button background.
	 */
	private static void activateField(boolean pActivate) {
		sFieldFileName.setFocusable(pActivate);
		if (pActivate) {
			sFieldFileName.setBackground(MCon.COLOR_TEXT);
			sFieldFileName.setForeground(MCon.COLOR_TEXT_FIELD);
		} else {
			sFieldFileName.setBackground(MCon.COLOR_BUTTON_DISABLED);
			sFieldFileName.setForeground(MCon.COLOR_TEXT);
		}
	}

	private static void checkURL(MTextField pTextField) {
		// A valid URL clears the error border and replaces sLink. An invalid one only marks the
		// field, and sLink keeps its last value.
		if (Util.isURL(pTextField.getText())) {
			pTextField.setBorder(MTextField.BORDER_MARGIN);
			sLink = pTextField.getText();
		} else {
			pTextField.setBorder(MTextField.BORDER_ERROR);
		}
	}

	/**
	 * On cancel both paths are left as they were. Chosen paths always end with the file separator,
	 * and both paths are saved together.
	 */
	private void selectFolder(boolean pInput) {
		// The chooser opens in the folder currently set for the chosen side and accepts
		// directories only.
		JFileChooser chooser = new JFileChooser(pInput ? sPathInput : sPathOutput);
		chooser.setDialogTitle("Titel");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);

		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			if (pInput) {
				sPathInput = chooser.getSelectedFile().toString() + File.separator;
			} else {
				sPathOutput = chooser.getSelectedFile().toString() + File.separator;
			}
			Util.savePath(sPathInput, sPathOutput);
		}
	}

	/**
	 * Adds pIncre to the view distance. The field is not overwritten while it has focus, so the
	 * user's typing is not disturbed.
	 */
	public static void increViewZ(float pIncre) {
		sViewZ += pIncre;
		if (!sFieldViewZ.isFocusOwner()) {
			sFieldViewZ.setText(Float.toString(sViewZ));
		}
	}

	/**
	 * Adds sRotChange and wraps only at the top, once per call, so 359 + 2 gives 1. Negative steps
	 * are not wrapped.
	 */
	public static void increRot() {
		sRotY += sRotChange;
		if (sRotY >= 360) {
			sRotY -= 360;
		}
		if (!sFieldRotY.isFocusOwner()) {
			sFieldRotY.setText(Float.toString(sRotY));
		}
	}

	/**
	 * Must be called before init, which measures these names and sizes the genre combo from their
	 * count.
	 */
	public static void setGenres(String[] pGenres) {
		sGenres = pGenres;
	}

	/**
	 * The null checks let this setter, and the three after it, run before init has built the
	 * fields; only the value changes then.
	 */
	public static void setViewZ(float pViewZ) {
		sViewZ = pViewZ;
		if (sFieldViewZ != null && !sFieldViewZ.isFocusOwner()) {
			sFieldViewZ.setText(sViewZ);
		}
	}

	public static void setRotY(float pRotY) {
		sRotY = pRotY;
		if (sFieldRotY != null && !sFieldRotY.isFocusOwner()) {
			sFieldRotY.setText(sRotY);
		}
	}

	public static void setViewY(float pViewY) {
		sViewY = pViewY;
		if (sFieldViewY != null && !sFieldViewY.isFocusOwner()) {
			sFieldViewY.setText(sViewY);
		}
	}

	public static void setRotChange(float pRotChange) {
		sRotChange = pRotChange;
		if (sFieldRotChange != null && !sFieldRotChange.isFocusOwner()) {
			sFieldRotChange.setText(sRotChange);
		}
	}

	public static MFEditor getEditor() {
		return sEditor;
	}

	public static float getViewZ() {
		return sViewZ;
	}

	public static float getViewY() {
		return sViewY;
	}

	public static float getRotY() {
		return sRotY;
	}

	/**
	 * Requires a non-null sStrNames and a combo index within it. The result is input folder +
	 * selected name + MCon.STR_F.
	 */
	private static String getInput() {
		return sPathInput + sStrNames[sComboStrs.getSelectedIndex()] + MCon.STR_F;
	}
}
