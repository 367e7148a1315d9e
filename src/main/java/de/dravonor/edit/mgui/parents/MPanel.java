/*
 * A JPanel with a null layout that is placed on its parent through an MPos and is itself a parent
 * for further components. addComp without a layer adds the child straight to the panel. With a
 * layer, the child goes into a JLayeredPane that is created on first use and covers the panel.
 * Whenever the bounds change, that layered pane is resized and every child position is
 * recalculated against the panel's new size.
 */
package de.dravonor.edit.mgui.parents;

import de.dravonor.edit.mgui.helper.IComponent;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;

import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class MPanel extends JPanel implements IParent, IComponent {

    private ArrayList<MPos> mCompList;
    private MPos mPos;
    private IParent mParent;
    private JLayeredPane mLp;

    public MPanel(final MPos pPos, final Color pColor, final IParent pParent) {
        mCompList = new ArrayList<>();
        mPos = pPos;
        mParent = pParent;
        // mParent must be assigned before this call; the name becomes parentName + ".mpa.".
        setName("");
        setBackground(pColor);
        // The panel doesn't take focus, and requestFocus passes requests on to the parent.
        setFocusable(false);
        setLayout(null);
        // Only a panel with an MPos registers itself. Without one, the caller adds it, as the
        // title bar does.
        if (pPos != null) {
            pPos.setComp(this);
            pParent.addComp(this, pPos);
        }
    }

    @Override
    public void setBounds(final int pX, final int pY, final int pWidth, final int pHeight) {
        super.setBounds(pX, pY, pWidth, pHeight);
        if (mLp != null) {
            mLp.setBounds(0, 0, pWidth, pHeight);
        }
        // actComp runs after super.setBounds, so getWidth and getHeight already return the new
        // size.
        actComp();
    }

    @Override
    public void setName(final String pName) {
        super.setName(mParent.getName() + ".mpa." + pName);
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
    public Container getContentPane() {
        // This returns the Swing parent container, not the panel itself.
        return getParent();
    }

    @Override
    public void actComp() {
        for (final MPos pos : mCompList) {
            if (pos != null) {
                pos.calcPos(getWidth(), getHeight());
            }
        }
    }

    @Override
    public ArrayList<MPos> getCompList() {
        return mCompList;
    }

    @Override
    public void addComp(final JComponent pComp, final MPos pPos) {
        if (pComp != null) {
            // This is the public add, so the child lands directly on the panel and not in the
            // layered pane.
            add(pComp);
        }
        mCompList.add(pPos);
    }

    @Override
    public void addComp(final JComponent pComp, final MPos pPos, final int pLayer) {
        if (pComp != null) {
            add(pComp, pLayer);
        }
        mCompList.add(pPos);
    }

    @Override
    public void requestFocus() {
        mParent.requestFocus();
    }

    private void add(final JComponent pComp, final int pLayer) {
        // The layered pane is created only on the first layered add; it covers the whole panel.
        if (mLp == null) {
            mLp = new JLayeredPane();
            // The current size may still be zero here; setBounds resizes the layered pane later.
            mLp.setBounds(0, 0, getWidth(), getHeight());
            add(mLp);
        }
        mLp.add(pComp, Integer.valueOf(pLayer));
    }

    @Override
    public int getIParentID() {
        return MCon.PARENT_MPANEL;
    }

    @Override
    public void add(final JComponent pComp) {
        super.add(pComp);
    }

}
