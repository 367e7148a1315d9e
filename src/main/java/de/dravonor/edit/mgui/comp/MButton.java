package de.dravonor.edit.mgui.comp;

import de.dravonor.edit.manager.ISMError;
import de.dravonor.edit.mgui.helper.IComponent;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Flat text button with the kit's font and colours, an optional hover tooltip, and either an
 * action or a url that it opens in the desktop browser.
 */
public class MButton extends JButton implements IComponent {

    private MPos    mPos;
    private IParent mParent;
    private String  mToolTipText;
    /**
     * True while the foreground is a colour of the caller's, not one of the kit's text colours.
     */
    private boolean mCustomForeground;

    public MButton(MPos pPos, String pText, IParent pParent, ActionListener pListener) {
        this(pPos, pText, "", pParent, pListener);
    }

    /**
     * The button opens pUrl in the desktop browser; a failure is written to the error file.
     */
    public MButton(MPos pPos, String pText, String pToolTip, IParent pParent, String pUrl) {
        this(pPos, pText, pToolTip, pParent, e -> {
            try {
                Desktop.getDesktop().browse(new URI(pUrl));
            } catch (IOException | URISyntaxException | UnsupportedOperationException pE) {
                ISMError.write(pE);
            }
        });
    }

    /**
     * Icon button; an empty pText shows the icon alone. pPos may be null when the caller lays the
     * button out itself.
     */
    public MButton(MPos pPos, String pText, ImageIcon pIcon, IParent pParent, ActionListener pListener) {
        this(pPos, pText, "", pParent, pListener);
        setIcon(pIcon);
    }

    /**
     * pText and pToolTip are text keys, looked up with the "mbu." and "mbu.tt." prefixes. An empty
     * pToolTip gives the rollover colours without a tooltip.
     */
    public MButton(MPos pPos, String pText, String pToolTip, IParent pParent, ActionListener pListener) {
        mPos = pPos;
        mParent = pParent;
        setName(pText);
        setText(pText.isEmpty() ? "" : MCon.getText("mbu." + pText));
        setToolTipText(pToolTip);
        setFont(MCon.FONT_BUTTON);
        setForeground(MCon.COLOR_TEXT);
        // Only the text shows; MToolTip lightens it while the mouse is over the button.
        setContentAreaFilled(false);
        setBorder(null);
        setFocusPainted(false);
        addActionListener(pListener);
        MToolTip.getMToolTip(this, pParent);

        if (pPos != null) {
            if (pPos.isPrefX()) {
                // Width is the text width plus 40 pixels.
                pPos.setPrefWidth(getFontMetrics(getFont()).stringWidth(getText()) + 40);
            }
            pPos.setComp(this);
            pParent.addComp(this, pPos);
        }
    }

    public boolean isCustomForeground() {
        return mCustomForeground;
    }

    @Override
    public void setForeground(Color pColor) {
        super.setForeground(pColor);
        mCustomForeground = pColor != MCon.COLOR_TEXT && pColor != MCon.COLOR_TEXT_ROLLOVER;
    }

    @Override
    public void setName(String pName) {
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
        // Stores the key only, as MTextField does; MToolTip shows it.
        mToolTipText = "mbu.tt." + pToolTip;
    }

    @Override
    public String getToolTipText() {
        return mToolTipText;
    }
}
