package de.dravonor.edit.mgui.comp;

import de.dravonor.edit.mgui.helper.IComponent;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;

import javax.swing.JCheckBox;

/**
 * On/off switch that shows its active text while selected and its inactive text otherwise. It
 * sets its own preferred size on its MPos, so callers pass a bare new MPos(aligY).
 */
public class MSwitcher extends JCheckBox implements IComponent {

    private MPos    mPos;
    private IParent mParent;
    private String  mToolTipText;
    private String  mActiveText;
    private String  mInactiveText;

    /**
     * pActiveText and pInactiveText are text keys, looked up with the "msw." prefix.
     */
    public MSwitcher(MPos pPos, boolean pSelected, String pName, String pActiveText, String pInactiveText, IParent pParent) {
        mPos = pPos;
        mParent = pParent;
        mActiveText = MCon.getText("msw." + pActiveText);
        mInactiveText = MCon.getText("msw." + pInactiveText);
        setName(pName);
        setToolTipText("");
        setFont(MCon.FONT_CHECKBOX);
        setForeground(MCon.COLOR_TEXT);
        setOpaque(false);
        setFocusPainted(false);
        setSelected(pSelected);
        MToolTip.getMToolTip(this, pParent);

        // The width fits the longer of both texts, so the switch does not jump when it changes.
        setText(mInactiveText);
        int width = getPreferredSize().width;
        setText(mActiveText);
        width = Math.max(width, getPreferredSize().width);
        actText();
        addItemListener(e -> actText());

        if (pPos != null) {
            pPos.setPrefWidth(width + 10);
            pPos.setPrefHeight(30);
            pPos.setComp(this);
            pParent.addComp(this, pPos);
        }
    }

    private void actText() {
        setText(isSelected() ? mActiveText : mInactiveText);
    }

    @Override
    public void setName(String pName) {
        super.setName(mParent.getName() + ".msw." + pName);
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
        mToolTipText = "msw.tt." + pToolTip;
    }

    @Override
    public String getToolTipText() {
        return mToolTipText;
    }
}
