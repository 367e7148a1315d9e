/*
 * Shows a localized, read-only, word-wrapped text that can't take focus, looked up with the key
 * "mta." plus pText. When a position is given, the constructor marks it as a text area and sets
 * its preferred width to the text's one-line pixel width when the position asks for one. It then
 * registers with the parent and computes its place. Later font changes go through setFont, which
 * recomputes that width and asks the parent to update its components.
 */
package de.dravonor.edit.mgui.comp;

import de.dravonor.edit.mgui.helper.IComponent;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;

import java.awt.Font;

import javax.swing.JTextArea;

public class MTextArea extends JTextArea implements IComponent{

    private IParent mParent;
    private MPos    mPos;
    private String  mToolTipText;

    public MTextArea(MPos pPos, String pText, IParent pParent) {
        // The short form applies prefX().prefY() to the position before passing it on, and uses
        // MCon.FONT_TEXTAREA.
        this(pPos != null ? pPos.prefX().prefY() : null, pText, MCon.FONT_TEXTAREA, pParent);
    }

    public MTextArea(MPos pPos, String pText, Font pFont, IParent pParent) {
        mPos    = pPos;
        mParent = pParent;

        setName(pText);
        setText(MCon.getText("mta." + pText));
        setForeground(MCon.COLOR_TEXT);
        setOpaque(false);
        setEditable(false);
        setFocusable(false);
        // Because mPos and mParent are already set, this call runs the width update and
        // mParent.actComp() in the override below, before the component is added to the parent.
        setFont(pFont);
        setLineWrap(true);
        setWrapStyleWord(true);

        if (pPos != null) {
            pPos.setTextArea();
            if (pPos.isPrefX()) {
                // The preferred width is the pixel width of the whole text on one line in pFont,
                // plus the pixel of the caret; without it the text wraps.
                pPos.setPrefWidth(getFontMetrics(pFont).stringWidth(getText()) + 1);
            }
            pPos.setComp(this);
            pParent.addComp(this, pPos);
            pPos.calcPos(pParent.getWidth(), pParent.getHeight());
        }
    }

    @Override
    public void setName(String name) {
        // The name is built from the parent's name, then ".mta.", then the given name, so mParent
        // must be set before this is called.
        super.setName(mParent.getName() + ".mta." + name);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // the super constructor calls setFont before the fields are set
        if (mPos != null && mParent != null) {
            mPos.setTextArea();
            if (mPos.isPrefX()) {
                mPos.setPrefWidth(this.getFontMetrics(this.getFont()).stringWidth(this.getText()) + 1);
            }
            mParent.actComp();
        }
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
    public void setToolTipText(String toolTip) {
        // The key is stored with the prefix "mta.tt." and is not passed to JComponent.
        mToolTipText = "mta.tt." + toolTip;
    }

    @Override
    public String getToolTipText() {
        return mToolTipText;
    }
}
