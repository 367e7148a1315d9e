/*
 * Computes the pixel bounds of one component inside its parent and applies them, either against
 * the parent's edges or next to another component's MPos. calcPos takes the parent size and
 * derives width and x from mCompX and mAligX, then height and y from mCompY and mAligY. It clamps
 * each size through proofWidth or proofHeight and passes the result to the component's setBounds.
 * A reference MPos is read through its last computed mActX, mActY, mActWidth and mActHeight, so it
 * has to be calculated before any MPos that points at it.
 */
package de.dravonor.edit.mgui.helper;

import de.dravonor.edit.mgui.comp.MEditorPane;

import java.util.ArrayList;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

public class MPos
{
	private IComponent mComp;

	private MEditorPane mEditorPane;

	/**
	 * Reference positions for each axis; while one is null, that axis is laid out against the
	 * parent's edges instead.
	 */
	private MPos mCompX;
	private MPos mCompY;

	/**
	 * Subtracted from the available size on each axis; setComp may replace these defaults.
	 */
	private int mBorderSizeX = MCon.getBorderSizeX();
	private int mBorderSizeY = MCon.getBorderSizeY();

	private int mAligX;
	private int mAligY;

	private int mGapLeft;
	private int mGapRight;
	private int mGapTop;
	private int mGapDown;

	/**
	 * Preferred size, used as an upper cap only while mPrefX or mPrefY is set; proofHeight may
	 * overwrite mHeight with a measured preferred height.
	 */
	private int mWidth;
	private int mHeight;

	private int mMinWidth;
	private int mMinHeight;

	private int mMaxWidth;
	private int mMaxHeight;

	private int mActX;
	private int mActY;

	private int mActWidth;
	private int	mActHeight;

	/**
	 * Bounds last passed on by calcPos, compared on the next run to skip setBounds when nothing
	 * changed.
	 */
	private int mOldX = 0;
	private int mOldY = 0;
	private int mOldWidth = 0;
	private int mOldHeight = 0;

	private boolean mPrefX;
	private boolean mPrefY;

	private boolean mTextArea;

	/**
	 * While true, which is the default, calcPos calls setBounds on every run whatever the Old
	 * values hold.
	 */
	private boolean mIgnoreCheck = true;

	/**
	 * Size bounds run from 0 to 1920 by 1080 with both preference caps on, and mWidth starts at 0,
	 * so the width stays 0 until setPrefWidth or setWidth gives a value.
	 */
	public MPos()
	{
		this(0, 0, 0, 0, 1920, 1080);
		mPrefX = true;
		mPrefY = true;
	}

	public MPos(int pAligY)
	{
		this(0, pAligY, 0, 0, 1920, 1080);
		mPrefX = true;
		mPrefY = true;
	}

	public MPos setAlig(int pAligX, int pAligY)
	{
		mAligX = pAligX;
		mAligY = pAligY;
		return this;
	}

	public MPos(int pWidth, int pHeight)
	{
		this(0, 0, pWidth, pHeight);
	}

	/**
	 * Minimum and maximum are both the given size, so the size is fixed; the preference flags stay
	 * false.
	 */
	public MPos(int pAligX, int pAligY, int pWidth, int pHeight)
	{
		mAligX = pAligX;
		mAligY = pAligY;
		mMinWidth = pWidth;
		mMinHeight = pHeight;
		mMaxWidth = pWidth;
		mMaxHeight = pHeight;
		mGapLeft = 20;
		mGapRight = 20;
		mGapTop = 20;
		mGapDown = 20;
	}

	public MPos(int pAligX, int pAligY, int pMinWidth, int pMinHeight, int pMaxWidth, int pMaxHeight)
	{
		mAligX = pAligX;
		mAligY = pAligY;
		mMinWidth = pMinWidth;
		mMinHeight = pMinHeight;
		mMaxWidth = pMaxWidth;
		mMaxHeight = pMaxHeight;
		mGapLeft = 20;
		mGapRight = 20;
		mGapTop = 20;
		mGapDown = 20;
	}

	/**
	 * Shares the same component and reference MPos objects; mIgnoreCheck is not copied and stays
	 * true.
	 */
	public MPos(MPos pPos)
	{
		mBorderSizeX = pPos.mBorderSizeX;
		mBorderSizeY = pPos.mBorderSizeY;
		mComp = pPos.mComp;
		mEditorPane = pPos.mEditorPane;
		mCompX = pPos.mCompX;
		mCompY = pPos.mCompY;
		mAligX = pPos.mAligX;
		mAligY = pPos.mAligY;
		mGapLeft = pPos.mGapLeft;
		mGapRight = pPos.mGapRight;
		mGapTop = pPos.mGapTop;
		mGapDown = pPos.mGapDown;
		mWidth = pPos.mWidth;
		mHeight = pPos.mHeight;
		mMinWidth = pPos.mMinWidth;
		mMinHeight = pPos.mMinHeight;
		mMaxWidth = pPos.mMaxWidth;
		mMaxHeight = pPos.mMaxHeight;
		mActX = pPos.mActX;
		mActY = pPos.mActY;
		mActWidth = pPos.mActWidth;
		mActHeight = pPos.mActHeight;
		mOldX = pPos.mOldX;
		mOldY = pPos.mOldY;
		mOldWidth = pPos.mOldWidth;
		mOldHeight = pPos.mOldHeight;
		mPrefX = pPos.mPrefX;
		mPrefY = pPos.mPrefY;
		mTextArea = pPos.mTextArea;
	}

	public void calcPos(int pParentWidth, int pParentHeight)
	{
		if (mCompX == null)
		{
			// Example with parent width 800, gaps 20 and border 0: the width is 760 and x is 20
			// for alignment 0; any other alignment gives x = 800 - 760 - 20, also 20, and the two
			// differ only once the width is clamped.
			mActWidth = pParentWidth - mGapLeft - mGapRight - mBorderSizeX;
			proofWidth();
			if (mAligX == 0)
			{
				mActX = mGapLeft;
			}
			else
			{
				mActX = pParentWidth - mActWidth - mGapRight - mBorderSizeX;
			}
		}
		else
		{
			if (mAligX == 0)
			{
				// Alignment 0 sits left of the reference: the width simplifies to the reference x
				// minus both gaps and the border, e.g. reference x 300 gives width 260 at x 20.
				mActWidth = pParentWidth - (pParentWidth - mCompX.mActX) - mGapLeft - mGapRight - mBorderSizeX;
				proofWidth();
				mActX = mCompX.mActX - mGapRight - mActWidth;
			}
			else if (mAligX == 1)
			{
				// Alignment 1 starts mGapLeft inside the reference's left edge and stretches
				// toward the parent's right side.
				mActWidth = pParentWidth - mCompX.mActX - mGapLeft - mGapRight - mBorderSizeX;
				proofWidth();
				mActX = mCompX.mActX + mGapLeft;
			}
			else if (mAligX == 2)
			{
				// Alignment 2 right-aligns to the reference's right edge, ending mGapRight before
				// it.
				mActWidth = pParentWidth - (pParentWidth - (mCompX.mActX + mCompX.mActWidth)) - mGapLeft - mGapRight - mBorderSizeX;
				proofWidth();
				mActX = mCompX.mActX + mCompX.mActWidth - mActWidth - mGapRight; // gegebene size um x versetzen
			}
			else
			{
				// Otherwise the component sits right of the reference: parent 800, reference at x
				// 100 with width 200, gaps 20 and border 0 give width 460 at x 320, ending 20
				// before the parent edge.
				mActWidth = pParentWidth - mCompX.mActWidth - mCompX.mActX - mGapLeft - mGapRight - mBorderSizeX;
				proofWidth();
				mActX = mCompX.mActX + mCompX.mActWidth + mGapLeft;
			}
		}
		if (mCompY == null)
		{
			mActHeight = pParentHeight - mGapTop - mGapDown - mBorderSizeY;
			proofHeight();
			if (mAligY == 0)
			{
				mActY = mGapTop;
			}
			else
			{
				mActY = pParentHeight - mActHeight - mGapDown - mBorderSizeY;
			}
		}
		else
		{
			if (mAligY == 0)
			{
				// This simplifies to the reference's y minus gaps and border, so the component
				// fits above the reference, ending mGapDown before it.
				mActHeight = pParentHeight - (pParentHeight - mCompY.mActY) - mGapTop - mGapDown - mBorderSizeY;
				proofHeight();
				mActY = mCompY.mActY - mGapDown - mActHeight;
			}
			else if (mAligY == 1)
			{
				mActHeight = pParentHeight - mCompY.mActY - mGapTop - mGapDown - mBorderSizeY;
				proofHeight();
				mActY = mCompY.mActY + mGapTop;
			}
			else if (mAligY == 2)
			{
				mActHeight = pParentHeight - (pParentHeight - (mCompY.mActY + mCompY.mActHeight)) - mGapTop - mGapDown - mBorderSizeY;
				proofHeight();
				mActY = mCompY.mActY + mCompY.mActHeight - mActHeight - mGapDown;
			}
			else
			{
				mActHeight = pParentHeight - mCompY.mActHeight - mCompY.mActY - mGapTop - mGapDown - mBorderSizeY;
				proofHeight();
				mActY = mCompY.mActY + mCompY.mActHeight + mGapTop; // gegebene size um y versetzen
			}
		}
		// The Old values are updated before setBounds, so they change even when mComp is null and
		// the call throws.
		if (mIgnoreCheck || mActX != mOldX || mActY != mOldY || mActWidth != mOldWidth || mActHeight != mOldHeight)
		{
			mOldX = mActX;
			mOldY = mActY;
			mOldWidth = mActWidth;
			mOldHeight = mActHeight;
			try
			{
				mComp.setBounds(mActX, mActY, mActWidth, mActHeight);
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * section of @CalcPos
	 *
	 *
	 */
	private void proofWidth()
	{
		// The preferred cap applies first, then the maximum; the minimum is used only when the
		// width is not above the maximum, so the maximum wins if the two conflict.
		if (mPrefX && mActWidth > mWidth)
		{
			mActWidth = mWidth;
		}
		if (mActWidth > mMaxWidth)
		{
			mActWidth = mMaxWidth;
		}
		else if (mActWidth < mMinWidth)
		{
			mActWidth = mMinWidth;
		}
	}

	private void proofHeight()
	{
		if (mPrefY && mActHeight > mHeight)
		{
			// The text area, which must be a JTextArea, first gets the full available height so it
			// is laid out at that size before its preferred height is read; the Old values record
			// these applied bounds.
			if (mTextArea)
			{
				mComp.setBounds(mActX, mActY, mActWidth, mActHeight);
				mOldX = mActX;
				mOldY = mActY;
				mOldWidth = mActWidth;
				mOldHeight = mActHeight;
				mHeight = (int) ((JTextArea) mComp).getPreferredSize().getHeight();
			}
			else if (mEditorPane != null)
			{
				// Without a text area or editor pane, the stored mHeight is the cap.
				mHeight = (int) mEditorPane.getPreferredSize().getHeight();
			}
			mActHeight = mHeight;
		}
		if (mActHeight > mMaxHeight)
		{
			mActHeight = mMaxHeight;
		}
		else if (mActHeight < mMinHeight)
		{
			mActHeight = mMinHeight;
		}
	}

	/**
	 * Counts visual rows by walking the document with Utilities.getRowEnd, which depends on the
	 * component's current layout. An empty document yields 0, and a BadLocationException returns
	 * the rows counted so far.
	 */
	public static int getWrappedLines(JTextComponent pTextComponent)
	{
		ArrayList<String> linesList = new ArrayList<>();
		int offset = 0;
		int length = pTextComponent.getDocument().getLength();
		try
		{
			while (offset < length)
			{
				int end = Utilities.getRowEnd(pTextComponent, offset);
				if (end < 0)
				{
					break;
				}
				end = Math.min(end + 1, length);
				String line = pTextComponent.getDocument().getText(offset, end - offset);
				if (line.endsWith(MCon.LINE_SEP))
				{
					line = line.substring(0, line.length() - 1);
				}
				linesList.add(line);

				offset = end;
			}
		}
		catch (BadLocationException e)
		{
			System.err.println("Bad Location at TextArea");
		}
		return linesList.size();
	}

	public MPos setAligX(IComponent pCompX)
	{
		mCompX = pCompX.getMPos();
		return this;
	}

	public MPos setAligY(IComponent pCompY)
	{
		mCompY = pCompY.getMPos();
		return this;
	}

	public MPos setAligXY(IComponent pCompX, IComponent pCompY)
	{
		mCompX = pCompX.getMPos();
		mCompY = pCompY.getMPos();
		return this;
	}

	public MPos setAligXY(IComponent pComp)
	{
		// One reference serves both axes.
		mCompY = mCompX = pComp.getMPos();
		return this;
	}

	public MPos setGap(int pGapLeft, int pGapTop)
	{
		mGapLeft = pGapLeft;
		mGapTop = pGapTop;
		return this;
	}

	public MPos setGap(int pGapLeft, int pGapTop, int pGapRight, int pGapDown)
	{
		mGapLeft = pGapLeft;
		mGapTop = pGapTop;
		mGapRight = pGapRight;
		mGapDown = pGapDown;
		return this;
	}

	public MPos setGap(int pGap)
	{
		mGapLeft = pGap;
		mGapTop = pGap;
		mGapRight = pGap;
		mGapDown = pGap;
		return this;
	}

	public void setTextArea()
	{
		mTextArea = true;
	}

	public void setEditorPane(MEditorPane editorPane) {
		mEditorPane = editorPane;
	}

	/**
	 * The parent's name is checked first: '.mpa.' there removes both borders; otherwise '.mif.' in
	 * the component's own name removes the horizontal one and sets the vertical one to 20. The
	 * component must have a parent.
	 */
	public void setComp(IComponent comp) {
		if (comp.getIParent().getName().contains(".mpa."))
		{
			mBorderSizeX = 0;
			mBorderSizeY = 0;
		}
		else if (comp.getName().contains(".mif."))
		{
			mBorderSizeX = 0;
			mBorderSizeY = 20;
		}
		mComp = comp;
	}

	public MPos prefX()
	{
		mPrefX = true;
		return this;
	}

	public MPos prefXY()
	{
		mPrefX = true;
		mPrefY = true;
		return this;
	}

	public MPos prefY()
	{
		mPrefY = true;
		return this;
	}

	public boolean isPrefX()
	{
		return mPrefX;
	}

	public boolean isPrefY()
	{
		return mPrefY;
	}
	
	public MPos setPrefWidth(int pPrefWidth)
	{
		mWidth = pPrefWidth;
		return this;
	}
	
	public MPos setPrefHeight(int pPrefHeight)
	{
		mHeight = pPrefHeight;
		return this;
	}

    public void setMaxHeight(int pMaxHeight) {
        this.mMaxHeight = pMaxHeight;
    }

    public int getActX() {
        return mActX;
    }

    public int getActY() {
        return mActY;
    }

    public int getGapRight() {
        return mGapRight;
    }
    
    public int getActWidth()
    {
    	return mActWidth;
    }
    
    public int getActHeight()
    {
    	return mActHeight;
    }


	public IComponent getComp() {
		return mComp;
	}

	public void setWidth(int width)
	{
		mWidth = width;
	}

	public void setHeight(int height)
	{
		mHeight = height;
	}

	public void setPrefX(boolean prefX) {
		mPrefX = prefX;
	}

	public void setIgnoreCheck(boolean ignoreCheck) {
		mIgnoreCheck = ignoreCheck;
	}
}
