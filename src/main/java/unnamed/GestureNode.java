/*
 * Holds one cell of a gesture-password grid: its pixel bounds, the centre derived from them, its
 * position index, and the ImageView whose background shows its state. setHighlighted and showError
 * swap that background, while equality rests on the bounds and the image alone.
 */
package unnamed;

import android.widget.ImageView;

import com.syteno.stencil.R;

public class GestureNode {
	private int leftX, rightX, topY, bottomY;
	private int centerX, centerY;
	private boolean highlighted;
	private ImageView image;
	private int index;
	public GestureNode(int left, int right, int top, int bottom, ImageView image, int index) {
		this.leftX = left;
		this.rightX = right;
		this.topY = top;
		this.bottomY = bottom;
		this.image = image;
		// Centres use integer division, so left 10 and right 21 give centerX 15.
		this.centerX = (left + right) / 2;
		this.centerY = (top + bottom) / 2;
		this.index = index;
	}
	
	public int getLeftX() {
		return leftX;
	}
	
	public int getRightX() {
		return rightX;
	}
	
	public int getTopY() {
		return topY;
	}
	
	public int getBottomY() {
		return bottomY;
	}
	
	public int getCenterX() {
		return centerX;
	}
	
	public int getCenterY() {
		return centerY;
	}
	
	public boolean isHighlighted() {
		return highlighted;
	}
	
	/**
	 * The flag and the drawable change together, and passing false restores the normal drawable
	 * even after showError.
	 */
	public void setHighlighted(boolean highLighted) {
		this.highlighted = highLighted;
		if (highLighted) {
			image.setBackgroundResource(R.drawable.gesture_node_selected_gray);
		} else {
			image.setBackgroundResource(R.drawable.gesture_node_normal);
		}
		
	}
	
	/**
	 * Only the drawable changes here; the highlighted flag keeps its value.
	 */
	public void showError() {
		image.setBackgroundResource(R.drawable.gesture_node_error);
	}
	
	public int getIndex() {
		return index;
	}
	
	/**
	 * Index, centre and highlight state are left out, matching equals, so two nodes with the same
	 * bounds and ImageView hash and compare equal whatever their index.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + bottomY;
		result = prime * result + ((image == null) ? 0 : image.hashCode());
		result = prime * result + leftX;
		result = prime * result + rightX;
		result = prime * result + topY;
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GestureNode other = (GestureNode) obj;
		if (bottomY != other.bottomY)
			return false;
		if (image == null) {
			if (other.image != null)
				return false;
		} else if (!image.equals(other.image))
			return false;
		if (leftX != other.leftX)
			return false;
		if (rightX != other.rightX)
			return false;
		if (topY != other.topY)
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return "Point [leftX=" + leftX + ", rightX=" + rightX + ", topY=" + topY + ", bottomY=" + bottomY + "]";
	}
	
	
}
