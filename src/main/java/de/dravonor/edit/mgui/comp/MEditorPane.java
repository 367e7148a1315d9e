package de.dravonor.edit.mgui.comp;

import de.dravonor.edit.manager.ISMError;
import de.dravonor.edit.mgui.helper.IComponent;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Read-only HTML text from the language bundle; a clicked link opens in the desktop browser. Its
 * MPos takes the preferred height from this pane, so the height follows the text.
 */
public class MEditorPane extends JEditorPane implements IComponent {

    private MPos    mPos;
    private IParent mParent;
    private String  mToolTipText;

    /**
     * pText is a text key, looked up with the "mep." prefix.
     */
    public MEditorPane(MPos pPos, String pText, IParent pParent) {
        super("text/html", "");
        mPos = pPos;
        mParent = pParent;
        setName(pText);
        // Lets the HTML take the font and colour set here.
        putClientProperty(HONOR_DISPLAY_PROPERTIES, true);
        setFont(MCon.FONT_TEXTAREA);
        setForeground(MCon.COLOR_TEXT);
        setText(MCon.getText("mep." + pText));
        setOpaque(false);
        setEditable(false);
        addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                try {
                    Desktop.getDesktop().browse(e.getURL().toURI());
                } catch (IOException | URISyntaxException | UnsupportedOperationException pE) {
                    ISMError.write(pE);
                }
            }
        });

        if (pPos != null) {
            pPos.setEditorPane(this);
            pPos.setComp(this);
            pParent.addComp(this, pPos);
        }
    }

    @Override
    public void setName(String pName) {
        super.setName(mParent.getName() + ".mep." + pName);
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
        mToolTipText = pToolTip;
    }

    @Override
    public String getToolTipText() {
        return mToolTipText;
    }
}
