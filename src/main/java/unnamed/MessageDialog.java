package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class MessageDialog extends Popup {
	private String[] lines;

	// Vector chứa lệnh
	private Vector options = new Vector();
	private int selected = 0;

	// width
	private int width;
	// height
	private int height;
	// Tọa độ của popup so với MIDlet.
	private int x;
	private int y;

	// Icon
	public boolean showArrow = false;

	private int optionCount = 0;
	private static Sprite arrowIcon = new Sprite(SpriteAssets.instance.leafImage, 16, 16);
	// Nhấp nháy
	private int blink = 2;

	private ImageDrawer avatar;
	private Avatar icon;

	/**
	 * Show a message with a button and optional options.
	 * 
	 * @param label message.
	 * @param b button.
	 * @param vecItem options, may be null.
	 */
	public final void show(String label, Button b, Vector vecItem) {
		// Defines for the popup, dialog
		width = GameCanvas.gridSize / 19 + (GameCanvas.gridSize % 19 < 8 ? 0 : 1);

		// must *19
		width *= 19;

		int offsetSpriteSize = 0;

		if (avatar != null) {
			offsetSpriteSize = 20;
		} else if (icon != null) {
			offsetSpriteSize = 35;
		}

		// get real interactive area
		lines = TextRenderer.font.wrap(label, width - 10 - 6 - offsetSpriteSize);
		// Each line is 15 pixels high plus 30 for the button row, with a minimum of 55.
		height = lines.length * 15 + 30;

		if (height < 55)
			height = 55;

		// center on screen
		this.x = GameCanvas.centerX - width / 2;
		this.y = GameCanvas.centerY - height / 2;
       
		avatar = null;
		icon = null;

		button = null;
		button = b;

		selected = 0;

		if (vecItem != null) {
			options = vecItem;
			// A passed options vector replaces the button's action with the first option's action.
			// The vector is held by reference and left as the caller made it.
			b.action = ((Button) vecItem.elementAt(selected)).action;

		} else {
			options = new Vector();
		}

		optionCount = options.size();
	}

	/**
	 * Show message with avatar.
	 * 
	 * @param msg
	 *            String message.
	 * @param act
	 *            Button.
	 * @param options
	 *            Vector.
	 * @param avatar
	 *            ImageDrawer.
	 * @param icon
	 *            Avatar.
	 */
	public final void showWithImage(String msg, Button act, Vector options, ImageDrawer avatar, Avatar icon) {
		this.avatar = avatar;
		this.icon = icon;

		show(msg, act, options);

		// They are set again because show() clears avatar and icon after using them for the wrap
		// width.
		this.avatar = avatar;
		this.icon = icon;
	}

	public final void paint(final Graphics g) {
		// reset anchor
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		

		PanelRenderer.drawPanel(g, x, y, width, height, 7);
		// Draw the arrow icon.
		if (showArrow)
			arrowIcon.draw(GameCanvas.centerX - 10, (y + height) - 30, Graphics.HCENTER | Graphics.VCENTER, g);

		int textY = y + height - 20;

		if (optionCount > 0) {
			// get real current option
			Button opt = (Button) options.elementAt(selected);

			TextRenderer.drawString(g, opt.text, GameCanvas.centerX, textY, 10241037, 1);

			// blink a border when there are several options
			if (optionCount > 1) {
				// get option width
				int itemWidth = TextRenderer.font.width(opt.text);

				// draw border
				PanelRenderer.drawOptionBorder(g, GameCanvas.centerX - itemWidth / 2 - 15, textY, itemWidth + 30, blink);

				// switch state
				blink = 2 - blink;
			}

		}
		else if (button != null) {
			TextRenderer.drawString(g, button.text, GameCanvas.centerX, textY, 10241037, 1);
		}

		textY = y + 5;
		int offsetX = 0;

		if (avatar != null) {
			offsetX = 30;

			avatar.draw(g, x + 2, textY + 5);

		} else if (icon != null) {
			// change offset
			offsetX = 45;
			icon.paint(g, x + 10 + 10, textY + 45);
		}

		int i = 0;
		int j = lines.length;

		while (i < j) {
			if (lines[i].length() > 0) {
				if (avatar != null || icon != null) {
					TextRenderer.drawString(g, lines[i], x + offsetX, textY, 10241037, 4);

				} else {
					TextRenderer.drawString(g, lines[i], GameCanvas.centerX, textY, 10241037, 1);
				}

				textY += 15;
			}

			i++;
		}
	}

	/**
	 * Update current cursor between each options if have.
	 * 
	 * @param offset
	 */
	private void moveSelection(int offset) {
		if (optionCount > 0) {
			// update option
			selected += offset;

			// Selection wraps at both ends.
			if (selected < 0) {
				selected = optionCount - 1;
			}

			if (selected >= optionCount) {
				selected = 0;
			}

			// get new current option
			Button opt = (Button) options.elementAt(selected);

			// assign cached action to normal action
			button.action = opt.action;
		}
	}

	public final void update() {
		int optionWidth = 0;

		if (GameCanvas.keys[4]) {
			GameCanvas.keys[4] = false;
			moveSelection(-1);
		}

		else if (GameCanvas.keys[6]) {
			GameCanvas.keys[6] = false;
			moveSelection(+1);
		}

		if (GameCanvas.pointerDown) {
			// default option is first
			optionWidth = 0;

			// check options
			if (options != null && options.size() > 0) {
				// get real current option
				Button opt = (Button) options.elementAt(selected);

				// compute width
				optionWidth = TextRenderer.font.width(opt.text) + 17;

			}
			// ok
			else if (button != null) {
				// compute width
				optionWidth = TextRenderer.font.width(button.text) + 17;
			}

			// compute offset
			int optionY = y + height - 20;

			if (button != null && GameCanvas.hitTest(GameCanvas.centerX - optionWidth / 2, optionY, optionWidth, 20)) {
				button.action.perform();

			} else if (GameCanvas.hitTest(x, optionY, width, 20)) {
				// get drag length
				int dragDistance = GameCanvas.pointerX - GameCanvas.pointerDownX;

				// A drag longer than half the option width along the button row changes the
				// option. Dragging right selects the previous option, and dragging left selects
				// the next.
				if (dragDistance > optionWidth / 2) {
					moveSelection(-1);

				} else if (dragDistance < -optionWidth / 2) {
					moveSelection(+1);
				}
			}
		}

		super.update();
	}
}
