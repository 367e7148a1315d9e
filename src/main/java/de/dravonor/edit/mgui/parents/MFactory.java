/*
 * Builds two ready-made MPane composites, a search bar and a title bar, neither of which has a
 * Swing body of its own. Each anonymous pane creates its children in init, which the MPane
 * constructor calls, and adds them straight to the given parent with no MPos. Only the pane's own
 * setBounds then places those children inside the rectangle it receives. The search bar keeps a
 * localized placeholder in the text field while the field is empty and unfocused, and swaps it out
 * when the field gains focus.
 */
package de.dravonor.edit.mgui.parents;

import de.dravonor.edit.mgui.comp.MButton;
import de.dravonor.edit.mgui.comp.MComboBox;
import de.dravonor.edit.mgui.comp.MTextArea;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

public class MFactory {

    /**
     * The four icons are loaded once, when the class is loaded, and every search bar shares them;
     * the mouseover variants are used as rollover icons.
     */
    private static final ImageIcon SEARCH_ICON = new ImageIcon(MFactory.class.getResource(MCon.GUI_PATH + "search_icon.png"));
    private static final ImageIcon SEARCH_MOUSEOVER_ICON = new ImageIcon(MFactory.class.getResource(MCon.GUI_PATH + "search_mouseover_icon.png"));
    private static final ImageIcon DELETE_ICON = new ImageIcon(MFactory.class.getResource(MCon.GUI_PATH + "delete_icon.png"));
    private static final ImageIcon DELETE_MOUSEOVER_ICON = new ImageIcon(MFactory.class.getResource(MCon.GUI_PATH + "delete_mouseover_icon.png"));

    /**
     * Erstellt eine Leiste mit einer Such- und Löschfunktion für ein Textfield
     *
     * @param pPos       Die Position der Leiste
     * @param pTextField TextField zu dem die Leiste gehört
     * @param pParent    Parent
     * @return Die Leiste
     */
    public static MPane getSearchBar(final MPos pPos, final JTextField pTextField, final IParent pParent, MComboBox pComboBox) {
        // Passing pParent makes the MPane constructor call init at once, so the children exist
        // before the pane's MPos is registered with the parent.
        return new MPane(pPos, pParent) {

            // These fields must keep no initializer. init assigns them while the MPane constructor
            // is still running, and a field initializer would run afterwards and reset them.
            private MButton buttonSearch;
            private MButton buttonDelete;

            @Override
            public void init(final IParent pParent) {
                // The placeholder is read once and captured by both listeners, so equals(text)
                // below can tell the placeholder apart from real input.
                final String text = MCon.getText("mtf.SearchBar");
                // The search button has no position of its own and only moves focus into the
                // field; focusGained then removes the placeholder.
                buttonSearch = new MButton(null, "", SEARCH_ICON, pParent, new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        pTextField.requestFocus();
                    }
                });
                buttonSearch.setOpaque(true);
                buttonSearch.setBackground(MCon.COLOR_TEXT);
                // The text cursor makes the icon behave like part of the field.
                buttonSearch.setCursor(new Cursor(Cursor.TEXT_CURSOR));
                buttonSearch.setRolloverIcon(SEARCH_MOUSEOVER_ICON);
                buttonDelete = new MButton(null, "", DELETE_ICON, pParent, new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        // Delete restores the placeholder rather than an empty string, so the next
                        // focus gain clears the field again.
                        pTextField.setText(text);
                    }
                });
                buttonDelete.setOpaque(true);
                buttonDelete.setBackground(MCon.COLOR_TEXT);
                buttonDelete.setRolloverIcon(DELETE_MOUSEOVER_ICON);
                // The field starts in its placeholder state, with the rollover colour and the
                // text-field font.
                pTextField.setText(text);
                pTextField.setBorder(null);
                pTextField.setForeground(MCon.COLOR_TEXT_ROLLOVER);
                pTextField.setBackground(MCon.COLOR_TEXT);
                pTextField.setFont(MCon.FONT_TEXTFIELD);
                pTextField.addFocusListener(new FocusListener() {
                    @Override
                    public void focusLost(final FocusEvent e) {
                        // Only an empty field gets the placeholder back; typed text stays when
                        // focus leaves.
                        if (pTextField.getText().isEmpty()) {
                            pTextField.setText(text);
                            pTextField.setFont(MCon.FONT_TEXTFIELD);
                        }
                    }

                    @Override
                    public void focusGained(final FocusEvent e) {
                        pTextField.setBackground(MCon.COLOR_TEXT);
                        // Any text equal to the placeholder is cleared on focus, including the
                        // same words typed by the user. The font change marks the switch from
                        // placeholder to real input.
                        if (pTextField.getText().equals(text)) {
                            pTextField.setText("");
                            pTextField.setFont(MCon.FONT_TEXTAREA);
                        }
                    }
                });
                // The combo box is optional; with null the bar works on its own.
                if (pComboBox != null) {
                    pComboBox.addSearchBar(pTextField, false);
                }
                // The children are added with a null MPos, so the parent's actComp skips them and
                // only this pane's setBounds places them.
                pParent.addComp(buttonSearch, null);
                pParent.addComp(pTextField, null);
                pParent.addComp(buttonDelete, null);
            }

            @Override
            public void setBounds(final int x, final int y, final int width, final int height) {
                // Both buttons are squares with a side equal to the height, and the field fills
                // the gap between them. Example: x=0, width=200, height=20 puts search at 0..20,
                // the field at 20 with width 160, and delete at 180.
                buttonSearch.setBounds(x, y, height, height);
                pTextField.setBounds(x + height, y, width - 2 * height, height);
                buttonDelete.setBounds(x + width - height, y, height, height);
            }

            // Tooltips are turned off for the whole bar.
            @Override
            public void setToolTipText(final String pText) {
            }

            @Override
            public String getToolTipText() {
                return null;
            }

        };
    }

    /**
     * Gibt eine Titel Leiste zurück
     *
     * @param pPos    Positon
     * @param pParent Parent
     * @param pTitle  Angezeigter Titel
     * @return Titelleiste Pane
     */
    public static MPane getTitleBar(final MPos pPos, final IParent pParent, final String pTitle) {
        return new MPane(pPos, pParent) {

            MTextArea text;
            MPanel panel;

            @Override
            public void init(final IParent pParent) {
                text = new MTextArea(null, pTitle, MCon.getFontBold(17), pParent);
                text.setForeground(MCon.COLOR_TEXT_ROLLOVER);
                // The pane's maximum height is the font's line height plus 8. A line height of 20
                // gives 28, which leaves room for the 1 px line placed 5 px below the text in
                // setBounds.
                getMPos().setMaxHeight(text.getFontMetrics(text.getFont()).getHeight() + 8);
                panel = new MPanel(null, MCon.COLOR_LINE, pParent);
                pParent.addComp(text, null);
                pParent.addComp(panel, null);
            }

            @Override
            public void setBounds(int x, int y, int width, int height) {
                // The text is indented 10 px but keeps the full width.
                text.setBounds(x + 10, y, width, height);
                panel.setBounds(x, y + text.getFontMetrics(text.getFont()).getHeight() + 5, width, 1);
            }

        };
    }

}
