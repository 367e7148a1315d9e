/*
 * Wraps one Swing view in a scroll pane with the kit's colours and 16-pixel scroll steps, and
 * takes part in the IParent tree both as a parent and as a child. Each addComp or add call makes
 * the given component the viewport view and replaces any earlier one. addComp also records the
 * MPos in mCompList. actComp passes size changes on through a new layout, and getContentPane
 * returns the viewport rather than the pane itself.
 */
package de.dravonor.edit.mgui.parents;

import de.dravonor.edit.mgui.helper.IComponent;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;

import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Scroll pane whose single child is its view. The viewport sizes the view from its preferred
 * size, so the view's MPos is kept but not laid out here.
 */
public class MScrollPane extends JScrollPane implements IParent, IComponent {

    private ArrayList<MPos> mCompList;
    private MPos mPos;
    private IParent mParent;
    private String mToolTipText;

    public MScrollPane(final MPos pPos, final IParent pParent) {
        mCompList = new ArrayList<>();
        mPos = pPos;
        mParent = pParent;
        // mParent must be assigned before this, because setName prefixes the parent's name; the
        // empty name leaves the component name ending in ".msp.".
        setName("");
        setBorder(null);
        getViewport().setBackground(MCon.COLOR_BACKGROUND_DARK);
        // One arrow click or wheel notch moves the view by 16 pixels.
        getVerticalScrollBar().setUnitIncrement(16);
        getHorizontalScrollBar().setUnitIncrement(16);
        getVerticalScrollBar().setUI(new MScrollBarUI());
        getHorizontalScrollBar().setUI(new MScrollBarUI());
        if (pPos != null) {
            pPos.setComp(this);
            pParent.addComp(this, pPos);
        }
    }

    @Override
    public void addComp(final JComponent pComp, final MPos pPos) {
        // The layer is meaningless for a view.
        addComp(pComp, pPos, 0);
    }

    @Override
    public void addComp(final JComponent pComp, final MPos pPos, final int pLayer) {
        // A null component leaves the current view in place, but its MPos is still listed.
        if (pComp != null) {
            setViewportView(pComp);
        }
        mCompList.add(pPos);
    }

    @Override
    public void add(final JComponent pComp) {
        setViewportView(pComp);
    }

    @Override
    public void actComp() {
        // A changed preferred size of the view reaches the viewport only through a new layout.
        revalidate();
        repaint();
    }

    @Override
    public Container getContentPane() {
        // Callers that add to the content pane therefore reach the viewport, the container that
        // holds the view.
        return getViewport();
    }

    @Override
    public ArrayList<MPos> getCompList() {
        return mCompList;
    }

    @Override
    public void setName(final String pName) {
        super.setName(mParent.getName() + ".msp." + pName);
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
    public int getIParentID() {
        return MCon.PARENT_MSCROLLPANE;
    }

    @Override
    public void setToolTipText(final String pText) {
        mToolTipText = pText;
    }

    @Override
    public String getToolTipText() {
        return mToolTipText;
    }

    /**
     * Scroll bar in the kit's colours.
     */
    private static class MScrollBarUI extends BasicScrollBarUI {
        @Override
        protected void configureScrollBarColors() {
            // The super call sets the look and feel colours first; the two assignments then
            // replace the thumb and track colours.
            super.configureScrollBarColors();
            thumbColor = MCon.COLOR_SCROLL_THUMB;
            trackColor = MCon.COLOR_SCROLL_TRACK;
        }
    }
}
