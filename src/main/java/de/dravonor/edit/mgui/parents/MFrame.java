/*
 * A top-level window that serves as an IParent. Components go into its layered pane, and their
 * MPos entries are collected in a list. On every resize or window-state change, actComp recomputes
 * each non-null position against the frame's size. The constructor runs in a fixed order: set up
 * the window, register the listeners, call the subclass's init, lay out once, show the window,
 * call afterInit, then bring it to the front. F11 toggles between the normal and the maximized
 * state.
 */
package de.dravonor.edit.mgui.parents;

import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;

public abstract class MFrame extends JFrame implements IParent {

    /**
     * One keyboard focus manager is captured at class load and shared by all frames.
     */
    private static KeyboardFocusManager sManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

    private ArrayList<MPos> mCompList;
    private JLayeredPane mLayeredPane;

    /**
     * Moves focus to the next component, wherever the focus currently is.
     */
    public static void focusNextComponent() {
        sManager.focusNextComponent();
    }

    /**
     * Erstellt einen neuen MFrame
     *
     * @param pTitle      Titel des Fenster
     * @param pDimension  Grösse des Fenster
     */
    public MFrame(final String pTitle, final Dimension pDimension) {
        // The title key gets the "mfr." prefix and is localized; setName uses the same prefixed
        // key without localizing it.
        super(MCon.getText("mfr." + pTitle));
        mCompList = new ArrayList<>();
        mLayeredPane = super.getLayeredPane();
        setSize(pDimension);
        setLocationRelativeTo(null);
        setName("mfr." + pTitle);
        final Container cp = getContentPane();
        cp.setLayout(null);
        cp.setBackground(MCon.COLOR_BACKGROUND_DARK);
        cp.setBounds(0, 0, pDimension.width, pDimension.height);
        // If the icon can't be read, the error is printed and the frame is still built without an
        // icon.
        try {
            setIconImage(ImageIO.read(MCon.class.getResource(MCon.GUI_PATH + "icon.png")));
        } catch (final IOException e) {
            e.printStackTrace();
        }
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(final ComponentEvent e) {
                actComp();
            }
        });
        addWindowStateListener(e -> actComp());
        addKeyListener(new KeyAdapter() {

            // The flag stops a held F11, which repeats keyPressed, from toggling again and again.
            // A new toggle needs a key release first.
            boolean released = true;

            @Override
            public void keyReleased(final KeyEvent e) {
                released = true;
            }

            @Override
            public void keyPressed(final KeyEvent e) {
                // F11 schaltet zwischen normaler und maximierter Ansicht um
                if (released && e.getKeyCode() == KeyEvent.VK_F11) {
                    if (getExtendedState() == JFrame.NORMAL) {
                        setExtendedState(JFrame.MAXIMIZED_BOTH);
                    } else {
                        setExtendedState(JFrame.NORMAL);
                    }
                    released = false;
                }
            }
        });
        // A click on the frame pulls focus back to the frame itself, which its key listener needs
        // in order to receive F11.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                requestFocusInWindow();
            }
        });
        // Exceptions from the subclass's init are printed and swallowed. The frame is still laid
        // out and shown with whatever init managed to add.
        try {
            init(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Positions are computed once before the frame becomes visible, so components don't appear
        // at their default bounds.
        actComp();
        setVisible(true);
        // afterInit runs only after the frame is visible, for work that needs a shown window.
        afterInit(this);
        toFront();
    }

    /**
     * Initialisiert das GUI
     *
     * @param pParent Parent zum Hinzufügen von Komponenten
     */
    public abstract void init(IParent pParent);

    /**
     * Wird nach init(...) aufgerufen
     *
     * @param pParent Parent zum Hinzufügen von Komponenten
     */
    public void afterInit(final IParent pParent) {
    }

    /**
     * The title is localized the same way as in the constructor, so callers pass the raw key and
     * not text that is already translated.
     */
    @Override
    public void setTitle(final String pTitle) {
        super.setTitle(MCon.getText("mfr." + pTitle));
    }

    /**
     * Fügt eine Komponente in der angegebenen layer ein
     *
     * @param pComp Component
     */
    public void add(final JComponent pComp, final int pLayer) {
        // Integer.valueOf matters here: JLayeredPane reads an Integer constraint as the layer,
        // while a plain int would be taken as an index.
        mLayeredPane.add(pComp, Integer.valueOf(pLayer));
    }

    @Override
    public JLayeredPane getLayeredPane() {
        return mLayeredPane;
    }

    @Override
    public void addComp(final JComponent pComp, final MPos pPos) {
        // A null component is allowed, as with MPane composites that add their own children; its
        // MPos is still registered. A null MPos is stored too, and actComp skips it.
        if (pComp != null) {
            add(pComp, 0);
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
    public void actComp() {
        for (final MPos pos : mCompList) {
            if (pos != null) {
                // Positions are computed against the frame's outer width and height.
                pos.calcPos(this.getWidth(), this.getHeight());
            }
        }
    }

    @Override
    public ArrayList<MPos> getCompList() {
        return mCompList;
    }

    @Override
    public IParent getIParent() {
        return this;
    }

    @Override
    public int getIParentID() {
        return MCon.PARENT_MFRAME;
    }

    /**
     * JFrame's add places the component in the content pane, not in the layered pane used by
     * addComp.
     */
    @Override
    public void add(final JComponent pComp) {
        super.add(pComp);
    }
}
