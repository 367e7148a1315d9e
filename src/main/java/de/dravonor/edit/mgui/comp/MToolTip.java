/*
 * Shows a delayed, animated tooltip for a component inside the frame. getMToolTip attaches a mouse
 * listener that recolors the component on hover and, when it has tooltip text, builds an MToolTip
 * placed by setTextBounds next to the position from getAbsolutePos. Half a second later, on the
 * event thread, the tip is added to the frame's popup layer and animation grows its height from a
 * background thread; leaving the component removes it. The canDraw flag is read and written only
 * on the event thread and stops a tip from appearing once the pointer has left.
 */
package de.dravonor.edit.mgui.comp;

import de.dravonor.edit.mgui.helper.IComponent;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;
import de.dravonor.edit.mgui.parents.MFrame;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class MToolTip extends JTextPane {
  /**
   * Full height in pixels, 16 per wrapped line plus 4; animation grows the tip up to this value.
   */
  private int mHeight;
  
  public MToolTip(Point point, int width, int height, String text, MFrame frame) {
    super();
    
    setText(MCon.getText(text));
    setFont(MCon.getFont(12));
    setForeground(MCon.COLOR_TEXT);
    setBackground(MCon.COLOR_SCROLL_THUMB);
    setBorder(BorderFactory.createLineBorder(MCon.COLOR_SCROLL_TRACK));
    setEditable(false);
    setFocusable(false);
    
    StyledDocument doc = getStyledDocument();

    SimpleAttributeSet center = new SimpleAttributeSet();
    StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
    // Centers every paragraph of the text already set; false merges the alignment into the
    // existing attributes instead of replacing them.
    doc.setParagraphAttributes(0, doc.getLength(), center, false);

    setTextBounds(point, width, height, text, frame);
  }
  
  public void setTextBounds(Point point, int width, int height, String text, MFrame frame) {
    int iX = 0, iY = 0;
    int iWidth = 0, iHeight = 20;
    int x = point.x, y = point.y;
    mHeight = iHeight;

    setText(MCon.getText(text));
    Container cp = frame.getContentPane();
    FontMetrics metrics = getFontMetrics(getFont());
    // Text width plus 10 pixels of padding, first centered on the anchor: x 100, width 60 and
    // iWidth 100 give iX 80.
    iWidth = metrics.stringWidth(getText()) + 10;
    iX = x + ((width - iWidth) / 2);
    
    // Running off the left edge aligns the tip with the anchor's left side; if it then overflows
    // the right edge, it spans the content pane with a 20-pixel margin on each side.
    if (iX < 0) {
      iX = x;
      if (iX + iWidth > cp.getWidth()) {
        iX = 20;
        iWidth = cp.getWidth() - 40;
      }
    } else if (iX + iWidth > cp.getWidth()) {
      // Overflowing the right edge aligns the tip's right side with the anchor's right side,
      // falling back to the 20-pixel margins when the pane is too narrow.
      iX = x - iWidth + width;
      if (cp.getWidth() - 20 - iWidth < 0) {
        iX = 20;
        iWidth = cp.getWidth() - 40;
      }
    }
   
    // Bounds with a one-line height give the pane its final width, so the wrapped line count can
    // be measured.
    this.setBounds(iX, iY, iWidth, iHeight);
    mHeight = MPos.getWrappedLines(this) * 16 + 4;
    // The tip goes 5 pixels below the anchor; if that runs past the bottom and there is more room
    // above the anchor than below, it goes 4 pixels above instead.
    iY = y + height + 5;
    if (iY + mHeight > cp.getHeight()) {
      if (y > cp.getHeight() - (y + mHeight)) {
        iY = y - mHeight - 4;
      }
    }
    
    this.setBounds(iX, iY, iWidth, iHeight);
    mHeight = MPos.getWrappedLines(this) * 16 + 4;
    this.setBounds(iX, iY, iWidth, mHeight);
  }
  
  public static void getMToolTip(JComponent jComp, IParent parent) {
    // Walks up to the enclosing frame; the cast needs the parent chain to end in an MFrame.
    getMToolTip(jComp, (MFrame) getMFrame(parent));
  }
  
  public static void getMToolTip(JComponent jComp, MFrame frame) {
    IComponent comp = (IComponent) jComp;
    
    // Text of length 7 gets only the rollover color change, with no tooltip.
    if (comp.getToolTipText().length() != 7) {
      jComp.addMouseListener(new MouseAdapter() {
        MToolTip toolTipComp;
        boolean canDraw;
        
        @Override
        public void mousePressed(MouseEvent e) {
          jComp.setForeground(MCon.COLOR_TEXT_ROLLOVER);
        }
        
        @Override
        public void mouseEntered(MouseEvent e) {
          canDraw = true;
          
          jComp.setForeground(MCon.COLOR_TEXT_ROLLOVER);
          // The tip is built and sized at once from the component's current size and text, but it
          // is shown only after the delay.
          toolTipComp = new MToolTip(MToolTip.getAbsolutePos(comp), jComp.getWidth(), jComp.getHeight(), comp.getToolTipText(), frame);
          Runnable run = new Runnable() {
            @Override
            public void run() {
              try {
                Thread.sleep(500);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              
              // The check and the add run on the event thread, so an exit there can't come
              // between them.
              EventQueue.invokeLater(() -> {
                if (canDraw) {
                  frame.addComp(toolTipComp, null, JLayeredPane.POPUP_LAYER);
                  toolTipComp.repaint();
                  MToolTip.animation(toolTipComp);
                }
                canDraw = false;
              });
            }
          };
          // Each entry starts its own thread. An exit before the delay ends clears canDraw, so
          // that thread adds nothing.
          new Thread(run).start();
        }
        
        @Override
        public void mouseExited(MouseEvent e) {
          // An MButton with a custom foreground keeps its color; every other component returns to
          // the default text color.
          if (jComp instanceof MButton) {
            if (!((MButton) jComp).isCustomForeground()) {
              jComp.setForeground(MCon.COLOR_TEXT);
            }
          } else {
            jComp.setForeground(MCon.COLOR_TEXT);
          }
          
          // Removing a tip that was never added leaves the layered pane unchanged; validate and
          // repaint clear the area the tip covered.
          frame.getLayeredPane().remove(toolTipComp);
          frame.getLayeredPane().validate();
          frame.getLayeredPane().repaint();
          canDraw = false;
        }
      });
    } else {      
      jComp.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseEntered(MouseEvent e) {
          jComp.setForeground(MCon.COLOR_TEXT_ROLLOVER);
        }
        
        @Override
        public void mouseExited(MouseEvent e) {
          if (jComp instanceof MButton) {
            if (!((MButton) jComp).isCustomForeground()) {
              jComp.setForeground(MCon.COLOR_TEXT);
            }
          } else {
            jComp.setForeground(MCon.COLOR_TEXT);
          }
        }
      });
    }
  }
  
  public static IParent getMFrame(IParent parent) {
    // Recursion stops at the first ancestor whose ID is MCon.PARENT_MFRAME.
    return parent.getIParentID() == MCon.PARENT_MFRAME ? parent : getMFrame(parent.getIParent());
  }
  
  public static Point getAbsolutePos(IComponent comp) {
    int posX = comp.getX(), posY = comp.getY();
    
    // Adds the offset of each parent below the frame, but not the frame's own position: a
    // component at (10, 5) in a panel at (100, 50) inside the frame gives (110, 55).
    return comp.getIParent().getIParentID() == MCon.PARENT_MFRAME ? new Point(posX, posY) : getAbsolutePos(comp.getIParent(), posX, posY);
  }
  
  private static Point getAbsolutePos(IParent parent, int x, int y) {
    return parent.getIParentID() == MCon.PARENT_MFRAME ? new Point(x, y) : getAbsolutePos(parent.getIParent(), x + parent.getX(), y + parent.getY());
  }

  static void animation(MToolTip mToolTip) {
    Runnable run = new Runnable() {
      @Override
      public void run() {
        // The step delay is 95 ms spread over half the height, clamped to 3 to 5 ms. A 36-pixel
        // tip gives 95 / 18 = 5; a 68-pixel tip gives 95 / 34 = 2, which is raised to 3.
        int time = 95 / (mToolTip.mHeight / 2);
        if (time > 5) {
          time = 5;
        } else if (time < 3) {
          time = 3;
        }
        
        // Grows the tip one pixel of height per step, from 0 up to its full height; each step is
        // set on the event thread.
        for (int tmpHeight = 0; tmpHeight <= mToolTip.mHeight; tmpHeight++) {
          try {
            Thread.sleep(time);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          
          final int height = tmpHeight;
          EventQueue.invokeLater(() -> mToolTip.setBounds(mToolTip.getX(), mToolTip.getY(), mToolTip.getWidth(), height));
        }
      }
    };
    new Thread(run).start();
  }
}
