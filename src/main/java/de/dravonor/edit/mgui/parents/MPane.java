/*
 * An abstract composite that acts as a component through IComponent but has no Swing body. Its
 * subclass's init adds child components straight to the parent, and its setBounds places them. The
 * constructor builds the name, runs init, and then registers the pane's MPos with the parent with
 * no component attached, so the parent's layout pass moves the pane's children through it.
 */
package de.dravonor.edit.mgui.parents;

import de.dravonor.edit.mgui.helper.IComponent;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MPos;

import java.awt.Font;

public abstract class MPane implements IComponent {

    private MPos mPos;
    private IParent mParent;
    private String mName;

    MPane(final MPos pPos, final IParent pParent) {
        mPos = pPos;
        mParent = pParent;
        // With a null parent, init never runs and the name stays null.
        if (pParent != null) {
            mName = pParent.getName() + ".MPane.";
            init(pParent);
        }
        // The position is registered after init, so the children are already in the parent. The
        // null component tells the parent that there is nothing to add directly.
        if (pPos != null) {
            pPos.setComp(this);
            pParent.addComp(null, pPos);
        }
    }

    /**
     * Initialisiert diese Pane
     *
     * @param pParent Parent
     */
    public abstract void init(IParent pParent);

    @Override
    public MPos getMPos() {
        return mPos;
    }

    @Override
    public void setName(final String pName) {
        // setName needs a non-null parent.
        mName = mParent.getName() + ".MPane." + pName;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public IParent getIParent() {
        return mParent;
    }

    /**
     * There is no body to style, so font and tooltip setters do nothing.
     */
    @Override
    public void setFont(final Font pFont) {
    }

    @Override
    public int getX() {
        // The coordinates come from the MPos's last computed values, not from any Swing bounds.
        return mPos.getActX();
    }

    @Override
    public int getY() {
        return mPos.getActY();
    }

    @Override
    public void setToolTipText(final String pText) {

    }

    @Override
    public String getToolTipText() {
        return null;
    }

}
