/*
 * An internal window that can only be closed and sits on an MFrame's layered pane at layer 1. It
 * always centres itself within that frame. The default title pane is swapped for a label and a
 * close button that only hide the window. Like the other parents, it keeps its children in its
 * layered pane and recalculates their positions in actComp, here against a height 20 px taller
 * than its own.
 */
package de.dravonor.edit.mgui.parents;

import de.dravonor.edit.mgui.helper.IComponent;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public abstract class MInternalFrame extends JInternalFrame implements IParent, IComponent {

    private static final ImageIcon DELETE_ICON = new ImageIcon(MInternalFrame.class.getResource(MCon.GUI_PATH + "delete_icon.png"));

    private IParent mParent;
    private ArrayList<MPos> mCompList;
    private JLayeredPane mLp;

    /**
     * Erstellt ein neues MInternalFrame
     *
     * @param pTitle  Titel des Fensters
     * @param pWidth  Breiete des Fensters
     * @param pHeight Höhe des Fensters
     * @param pParent Parent
     */
    protected MInternalFrame(final String pTitle, final int pWidth, final int pHeight, final MFrame pParent) {
        // The title is localized with the "mif." prefix. The flags make the window closable only,
        // and not resizable, maximizable or iconifiable.
        super(MCon.getText("mif." + pTitle), false, true, false, false);
        mCompList = new ArrayList<>();
        // mParent must be set before setName, because the overridden setName reads
        // mParent.getName().
        mParent = pParent;
        setName(pTitle);
        mLp = getLayeredPane();
        final Container cp = getContentPane();
        cp.setLayout(null);
        cp.setBackground(MCon.COLOR_MINTERNAL);
        setSize(pWidth, pHeight);
        final JLabel titleBar = new JLabel(getTitle());
        // The label spans the full width minus the 40 px kept for the close button on the right.
        titleBar.setBounds(0, 0, pWidth - 40, 25);
        titleBar.setFont(MCon.FONT_BUTTON);
        titleBar.setBackground(MCon.COLOR_TITLE_BAR);
        titleBar.setOpaque(true);
        titleBar.setBorder(new EmptyBorder(0, 9, 0, 9));
        // This calls the overridden add(JComponent), which hands the label to JInternalFrame's own
        // add.
        add(titleBar);
        final JButton button = new JButton(DELETE_ICON);
        button.setBounds(pWidth - 40, 0, 40, 25);
        button.setFocusPainted(false);
        button.setContentAreaFilled(false);
        button.setBorderPainted(false);
        button.setBackground(MCon.COLOR_TITLE_BAR);
        button.setOpaque(true);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Closing only hides the window. It stays in the parent's layered pane and
                // component list and can be shown again.
                setVisible(false);
            }
        });
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(final MouseEvent e) {
                button.setBackground(MCon.COLOR_CLOSE_BUTTON);
            }

            @Override
            public void mouseExited(final MouseEvent e) {
                button.setBackground(MCon.COLOR_TITLE_BAR);
            }
        });
        add(button);
        // With the border removed and the north pane dropped, only the custom title bar shows. The
        // cast requires a Basic-based UI.
        setBorder(null);
        ((BasicInternalFrameUI) this.getUI()).setNorthPane(null);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(final ComponentEvent e) {
                actComp();
            }
        });
        // The subclass's init runs before this window's own MPos is made, so its children are
        // registered first.
        init(this);
        final MPos pos = new MPos(pWidth, pHeight);
        pos.setComp(this);
        pos.setIgnoreCheck(true);
        // Layer 1 puts the window above components that addComp places at layer 0.
        pParent.addComp(this, pos, 1);
        actComp();
        setVisible(true);
    }

    /**
     * Initialisiert das JInternalFrame
     *
     * @param pFrame JInternalFrame
     */
    public abstract void init(MInternalFrame pFrame);

    /**
     * Setzt das Positon Objekt, damit das Fenster mittig ausgerichtet werden kann
     *
     * @param pPos Position
     */
    public void setPos(final MPos pPos) {
        // The MPos goes into this window's own list, so actComp recalculates it on every resize.
        mCompList.add(pPos);
    }

    @Override
    public void setBounds(final int pX, final int pY, final int pWidth, final int pHeight) {
        // The x and y passed in are ignored, and the window is centred in the parent. Example: a
        // parent of 800x600 and a window of 400x300 give (200,150).
        super.setBounds((mParent.getWidth() - pWidth) / 2, (mParent.getHeight() - pHeight) / 2, pWidth, pHeight);
    }

    public void add(final JComponent pComp, final int pLayer) {
        mLp.add(pComp, Integer.valueOf(pLayer));
    }

    @Override
    public void addComp(final JComponent pComp, final MPos pPos) {
        if (pComp != null) {
            this.add(pComp, 0);
        }
        mCompList.add(pPos);
    }

    @Override
    public void addComp(final JComponent pComp, final MPos pPos, final int pLayer) {
        if (pComp != null) {
            this.add(pComp, pLayer);
        }
        mCompList.add(pPos);
    }

    @Override
    public void actComp() {
        for (final MPos pos : mCompList) {
            if (pos != null) {
                // Children are positioned as if the window were 20 px taller; a height of 300 is
                // passed on as 320.
                pos.calcPos(getWidth(), getHeight() + 20);
            }
        }
    }

    @Override
    public void setName(final String pName) {
        // Names are prefixed with the parent's name, for example parentName + ".mif." + title.
        super.setName(mParent.getName() + ".mif." + pName);
    }

    @Override
    public MPos getMPos() {
        // No MPos is returned here; the position made in the constructor lives only in the
        // parent's list.
        return null;
    }

    @Override
    public IParent getIParent() {
        return mParent;
    }

    @Override
    public ArrayList<MPos> getCompList() {
        return mCompList;
    }

    @Override
    public int getIParentID() {
        return MCon.PARENT_MINTERFRAME;
    }

    @Override
    public void add(final JComponent pComp) {
        super.add(pComp);
    }

}
