/*
 * Provides a single-line input whose text starts as a localized string looked up with "mtf." plus
 * pText, with styles that change on focus and hover, an optional delayed tooltip, and pluggable
 * input filters. Every setText overload records its value in mDefaultStr before writing it, and
 * FilterNumeric and FilterFloat pass a string equal to mDefaultStr through untouched, so values
 * set in code reach the field unfiltered. Escape restores mDefaultStr, and Enter moves focus on.
 * The filter methods return this so they can follow construction, but each one replaces the
 * document's single filter.
 */
package de.dravonor.edit.mgui.comp;

import de.dravonor.edit.mgui.helper.IComponent;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MDocListener;
import de.dravonor.edit.mgui.helper.MPos;
import de.dravonor.edit.mgui.parents.MFrame;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class MTextField extends JTextField implements IComponent {

    public static final Border BORDER_MARGIN = new EmptyBorder(0, 11, 0, 11);
    public static final Border BORDER_FOCUS  = new CompoundBorder(MCon.getFocusBorder(), new EmptyBorder(0, 9, 0, 9));
    /**
     * The 2-pixel line plus 9 pixels of padding makes 11 pixels per side, the same as
     * BORDER_MARGIN, so the text does not shift when this border is set.
     */
    public static final Border BORDER_ERROR  = new CompoundBorder(BorderFactory.createLineBorder(new Color(170, 0, 0), 2), new EmptyBorder(0, 9, 0, 9));

    private MPos    mPos;
    private IParent mParent;
    /**
     * This is the text looked up at construction; isEqual compares against it, and later setText
     * calls never change it.
     */
    private String  mOriginalStr;
    /**
     * This is the last value passed to any setText overload. Escape restores it, focusGained
     * checks it, and FilterNumeric and FilterFloat let it through unchanged.
     */
    private String  mDefaultStr;
    private String  mToolTipText;
    /**
     * This is true while the field lacks focus; the hover handlers only darken or restore the
     * background in that state.
     */
    private boolean mIsAdrift = true;

    public MTextField(MPos pPos, String pText, IParent pParent) {
        this(pPos, pText, "", MCon.FONT_TEXTAREA, pParent);
    }

    public MTextField(MPos pPos, String pText, String pToolTip, IParent pParent) {
        this(pPos, pText, pToolTip, MCon.FONT_TEXTAREA, pParent);
    }

    public MTextField(MPos pPos, String pText, String pToolTip, Font pFont, IParent pParent) {
        mPos = pPos;
        mParent = pParent;
        mOriginalStr = MCon.getText("mtf." + pText);
        // This must run before getMToolTip, which reads the length of mToolTipText.
        setToolTipText(pToolTip);
        // mParent is assigned first because setName builds the name from mParent.getName().
        setName(pText);
        // This also sets mDefaultStr to the original text, so Escape before any other setText
        // returns to it.
        setText(mOriginalStr);
        setForeground(MCon.COLOR_TEXT_FIELD);
        setBackground(MCon.COLOR_TEXT);
        setBorder(BORDER_MARGIN);
        setFont(MCon.FONT_TEXTFIELD);
        getMToolTip(pParent);

        addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                mIsAdrift = true;
                setFont(MCon.FONT_TEXTFIELD);
                setForeground(MCon.COLOR_TEXT_FIELD);
                setBorder(BORDER_MARGIN);
            }

            @Override
            public void focusGained(FocusEvent e) {
                mIsAdrift = false;
                setBackground(MCon.COLOR_TEXT);
                setForeground(MCon.COLOR_TEXT_FIELD_DARK);
                // pFont is used only while the text still equals the last value set in code. Once
                // the user has typed something else, the field keeps the MCon.FONT_TEXTFIELD font
                // that focusLost restored.
                if (getText().equals(mDefaultStr)) {
                    setFont(pFont);
                }
                setBorder(BORDER_FOCUS);
            }
        });

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    MFrame.focusNextComponent();
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // This goes through the overridden setText, so mDefaultStr is reassigned to
                    // the same value before the text is written.
                    setText(mDefaultStr);
                    pParent.requestFocus();
                }
            }
        });

        if (pPos != null) {
            if (pPos.isPrefX()) {
                // The width is the pixel width of the starting text in MCon.FONT_TEXTFIELD plus 30
                // pixels.
                pPos.setPrefWidth(this.getFontMetrics(this.getFont()).stringWidth(this.getText()) + 30);
            }
            pPos.setComp(this);
            pParent.addComp(this, pPos);
        }
    }

    private void getMToolTip(IParent pParent) {
        // "mtf.tt." alone (7 chars) means no tooltip was given
        if (mToolTipText.length() != 7) {
            MFrame frame = (MFrame) MToolTip.getMFrame(pParent);
            this.addMouseListener(new MouseAdapter() {
                MToolTip toolTipComp;
                boolean  canDraw;

                @Override
                public void mouseEntered(MouseEvent e) {
                    // canDraw marks that the pointer is still inside; the exit and click handlers
                    // clear it, which cancels a pending show.
                    canDraw = true;
                    if (mIsAdrift) {
                        setBackground(MCon.COLOR_TEXT.darker());
                    }
                    // A new MToolTip is built on each entry, at the field's absolute position and
                    // size, replacing the one kept from the previous entry.
                    toolTipComp = new MToolTip(MToolTip.getAbsolutePos(MTextField.this), getWidth(), getHeight(), mToolTipText, frame);
                    Runnable run = () -> {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        // The check and the add run on the event thread, so an exit there can't
                        // come between them.
                        EventQueue.invokeLater(() -> {
                            if (canDraw) {
                                frame.add(toolTipComp, JLayeredPane.POPUP_LAYER.intValue());
                                toolTipComp.repaint();
                                MToolTip.animation(toolTipComp);
                            }
                            // canDraw is cleared after each attempt, so one entry shows the
                            // tooltip at most once.
                            canDraw = false;
                        });
                    };
                    new Thread(run).start();
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    if (mIsAdrift) {
                        setBackground(MCon.COLOR_TEXT);
                    }
                    // The tooltip this listener last built is taken off the frame's layered pane,
                    // which is then validated and repainted, whether or not it was shown yet.
                    frame.getLayeredPane().remove(toolTipComp);
                    frame.getLayeredPane().validate();
                    frame.getLayeredPane().repaint();
                    canDraw = false;
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    // A click hides the tooltip the same way as leaving the field.
                    frame.getLayeredPane().remove(toolTipComp);
                    frame.getLayeredPane().validate();
                    frame.getLayeredPane().repaint();
                    canDraw = false;
                }
            });
        }
    }

    public int getInt() {
        try {
            // Only plain digit strings convert. Text such as "-5", "1.5" or "" gives -1, as does
            // "3000000000" through the catch below.
            return getText().matches("\\d+") ? Integer.parseInt(getText()) : -1;
        } catch (NumberFormatException pE) {
            // More digits than an int holds
            return -1;
        }
    }

    @Override
    public void setName(String pName) {
        // The name is built from the parent's name, then ".mbu.", then pName, so mParent must be
        // set first.
        super.setName(mParent.getName() + ".mbu." + pName);
    }

    @Override
    public MPos getMPos() {
        return mPos;
    }

    @Override
    public IParent getIParent() {
        return mParent;
    }

    @Override
    public void setToolTipText(String pToolTip) {
        // The prefix is added even for an empty tooltip, giving the 7-character value that
        // getMToolTip treats as no tooltip.
        mToolTipText = "mtf.tt." + pToolTip;
    }

    @Override
    public String getToolTipText() {
        return mToolTipText;
    }

    @Override
    public void setText(String pText) {
        // mDefaultStr must be assigned before super.setText, because the document filters run
        // inside that call and compare the incoming text with it.
        mDefaultStr = pText;
        super.setText(pText);
    }

    public void setText(float pFloat) {
        // The number is stored in its string form, for example 2.5f as "2.5", so FilterNumeric and
        // FilterFloat see it equal to mDefaultStr and pass it whole.
        mDefaultStr = Float.toString(pFloat);
        super.setText(mDefaultStr);
    }

    public void setText(int pInt) {
        mDefaultStr = Integer.toString(pInt);
        super.setText(mDefaultStr);
    }

    public void addDocListener(MDocListener pListener) {
        getDocument().addDocumentListener(pListener);
    }

    public boolean isEqual() {
        // This is true only while the text matches the one looked up at construction, whatever
        // setText has written since.
        return getText().equals(mOriginalStr);
    }

    public String getOriginalStr() {
        return mOriginalStr;
    }

    public MTextField filterFileName() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new FilterFileName());
        return this;
    }

    public MTextField filterNumeric() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new FilterNumeric());
        return this;
    }

    public MTextField filterFloat() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new FilterFloat());
        return this;
    }

    public MTextField filterLength(int pMaxLength) {
        ((AbstractDocument) getDocument()).setDocumentFilter(new FilterLength(pMaxLength));
        return this;
    }

    public MTextField filterISM() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new ISMFilter());
        return this;
    }

    /**
     * Keeps the digits 0 to 9 and drops every other character, so pasting "12a3" inserts "123".
     */
    private class FilterNumeric extends DocumentFilter {
        @Override
        public void insertString(FilterBypass pFb, int pOffset, String pText, AttributeSet pAttr) throws BadLocationException {
            pFb.insertString(pOffset, fixText(pText), pAttr);
        }

        @Override
        public void replace(FilterBypass pFb, int pOffset, int pLength, String pText, AttributeSet pAttr) throws BadLocationException {
            pFb.replace(pOffset, pLength, fixText(pText), pAttr);
        }

        private String fixText(String pStr) {
            // Text equal to mDefaultStr is the value just set in code, so it is passed through
            // whole.
            if (pStr.equals(mDefaultStr)) {
                return pStr;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pStr.length(); i++) {
                if (isNumber(pStr.charAt(i))) {
                    sb.append(pStr.charAt(i));
                }
            }
            return sb.toString();
        }

        private boolean isNumber(char pC) {
            return Character.toString(pC).matches("[0-9]+");
        }
    }

    /**
     * Accepts digits, a minus at the start, and one decimal separator, which may be '.' or ','.
     */
    private class FilterFloat extends DocumentFilter {
        @Override
        public void insertString(FilterBypass pFb, int pOffset, String pText, AttributeSet pAttr) throws BadLocationException {
            pFb.insertString(pOffset, fixText(pText, pOffset), pAttr);
        }

        @Override
        public void replace(FilterBypass pFb, int pOffset, int pLength, String pText, AttributeSet pAttr) throws BadLocationException {
            pFb.replace(pOffset, pLength, fixText(pText, pOffset), pAttr);
        }

        private String fixText(String pStr, int pOffSet) {
            if (pStr.equals(mDefaultStr)) {
                return pStr;
            }
            String str = "";
            for (int i = 0; i < pStr.length(); i++) {
                char ch = pStr.charAt(i);
                if (isNumber(ch)) {
                    str += ch;
                } else {
                    // whole is the text before this insert, so a separator is dropped once the
                    // field or the kept insert holds '.' or ','. For example, typing ',' into "3.5"
                    // inserts nothing.
                    String whole = getText();
                    // A minus is kept only when the insert starts at offset 0. Typing '-' into an
                    // empty field keeps it, and typing it after "5" drops it.
                    if (ch == '-') {
                        if (pOffSet == 0) {
                            str += ch;
                        }
                    } else if ((ch == '.' || ch == ',') && !(whole + str).contains(".") && !(whole + str).contains(",")) {
                        str += ch;
                    }
                }
            }
            return str;
        }

        private boolean isNumber(char pC) {
            return Character.toString(pC).matches("[0-9]+");
        }
    }

    private class FilterLength extends DocumentFilter {
        private int mMaxLength;

        FilterLength(int pMaxLength) {
            mMaxLength = pMaxLength;
        }

        @Override
        public void insertString(FilterBypass pFb, int pOffset, String pText, AttributeSet pAttr) throws BadLocationException {
            // A plain insert replaces nothing, so 0 is passed as the replaced length.
            pFb.insertString(pOffset, fixText(pText, 0), pAttr);
        }

        @Override
        public void replace(FilterBypass pFb, int pOffset, int pLength, String pText, AttributeSet pAttr) throws BadLocationException {
            pFb.replace(pOffset, pLength, fixText(pText, pLength), pAttr);
        }

        /**
         * pReplaced is the length of the text that the insert replaces, so setText on a full field
         * still fits.
         */
        private String fixText(String pStr, int pReplaced) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pStr.length(); i++) {
                // The test uses the length of the whole insert, not the position i, so an insert
                // is either kept or dropped as a whole. With a limit of 5 and "abc" in the field,
                // "de" fits (3 + 2 = 5), but "def" is dropped entirely, with one message for each
                // dropped character.
                if (getText().length() - pReplaced + pStr.length() <= mMaxLength) {
                    sb.append(pStr.charAt(i));
                } else {
                    System.err.println(getName() + "zu lang");
                }
            }
            return sb.toString();
        }
    }

    private static class FilterFileName extends DocumentFilter {
        /**
         * Each of these characters is removed, including '.', so "my.file?" becomes "myfile".
         */
        private static final char[] ILLEGAL_CHARACTERS = {'/', '\n', '\r', '\t', '\0', '\f', '`', '?', '*', '\\', '<', '>', '|', '\"', ':', '.', ';'};

        @Override
        public void insertString(FilterBypass pFb, int pOffset, String pText, AttributeSet pAttr) throws BadLocationException {
            pFb.insertString(pOffset, fixText(pText), pAttr);
        }

        @Override
        public void replace(FilterBypass pFb, int pOffset, int pLength, String pText, AttributeSet pAttr) throws BadLocationException {
            pFb.replace(pOffset, pLength, fixText(pText), pAttr);
        }

        private static String fixText(String pStr) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pStr.length(); i++) {
                if (!isIllegalFileNameChar(pStr.charAt(i))) {
                    sb.append(pStr.charAt(i));
                }
            }
            return sb.toString();
        }

        private static boolean isIllegalFileNameChar(char pC) {
            boolean isIllegal = false;
            for (char illegalChar : ILLEGAL_CHARACTERS) {
                if (pC == illegalChar) {
                    isIllegal = true;
                }
            }
            return isIllegal;
        }
    }

    private static class ISMFilter extends DocumentFilter {
        /**
         * Any character missing from this array is dropped. For example, a tab or 'ä' is removed,
         * so "a", a tab, then "b" becomes "ab".
         */
        private static final char[] ALLOWED_CHARS = {
            '1', ' ', '.', 'e', 'i', '0', 'r', 's', ';', 'a', 't', 'o', '2', 'n', '3', 'm', 'c', '8', 'l', 'd', '5',
            'u', 'p', '7', '4', '-', 'v', '6', 'S', '9', 'g', 'y', 'h', '(', ')', 'T', 'M', 'H', 'f', ',', 'F', 'A',
            'w', 'C', 'b', 'B', 'k', 'W', 'D', 'P', 'L', 'j', '/', 'V', 'G', 'J', 'R', 'z', 'E', 'O', 'I', 'x', 'Q',
            'N', 'q', ':', 'U', 'Z', 'K', 'X', 'Y', '_', '~', '?', '#', '[', ']', '@', '!', '$', '&', '\'', '*', '+',
            '=', '%'
        };

        @Override
        public void insertString(FilterBypass pFb, int pOffset, String pText, AttributeSet pAttr) throws BadLocationException {
            pFb.insertString(pOffset, fixText(pText), pAttr);
        }

        @Override
        public void replace(FilterBypass pFb, int pOffset, int pLength, String pText, AttributeSet pAttr) throws BadLocationException {
            pFb.replace(pOffset, pLength, fixText(pText), pAttr);
        }

        private static String fixText(String pStr) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pStr.length(); i++) {
                if (isLegalChar(pStr.charAt(i))) {
                    sb.append(pStr.charAt(i));
                }
            }
            return sb.toString();
        }

        private static boolean isLegalChar(char pC) {
            for (char c : ALLOWED_CHARS) {
                if (pC == c) return true;
            }
            return false;
        }
    }
}
