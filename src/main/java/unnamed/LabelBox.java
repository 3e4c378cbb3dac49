/*
 * Draws a control with an optional label at the left and a bordered box to its right, holding the
 * control's value centred and clipped to the box. The constructor sets the box geometry once from
 * the label's pixel width.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelBox
extends Control {
    public String text;
    private byte padding = 4;
    private int leftPad;
    public int boxX;
    public int boxWidth;

    public final void setBoxWidth(int boxWidth) {
        this.boxWidth = boxWidth;
        // The control's total width is recomputed so it ends at the box's right edge.
        this.width = this.boxX + this.boxWidth;
    }

    public LabelBox(String label, Font font, int width) {
        this.x = 0;
        this.text = label;
        this.width = width;
        this.font = font;
        if (label != null) {
            int labelWidth = font.stringWidth(label);
            // Example: width 100 with a 30-pixel label gives boxWidth 100 - 30 - 4 - 10 = 56 and
            // boxX 5 + 30 + 4 = 39, so the box ends at 95.
            this.boxWidth = width - labelWidth - this.padding - 10;
            this.leftPad = 5;
            this.boxX = this.leftPad + labelWidth + this.padding;
        } else {
            this.boxWidth = width - 10;
            this.boxX = 5;
        }
        // Two pixels of margin above and below the font.
        this.height = font.getHeight() + 4;
    }

    public final void drawText(Graphics graphics) {
        if (this.font != null) {
            graphics.setFont(this.font);
        }
        if (this.text != null) {
            graphics.setColor(0);
            graphics.drawString(this.text, this.x + this.leftPad, this.y + 3, 0);
        }
        // The clip is saved and narrowed to the box so a long value cannot spill over the label,
        // then restored.
        TextUtil.saveClip(graphics);
        graphics.setClip(this.x + this.boxX, this.y, this.boxWidth, this.height);
        graphics.setColor(Theme.colors[0]);
        if (this.value != null) {
            // Anchor 17 is HCENTER | TOP, so the value is centred on the box's midpoint.
            graphics.drawString(this.value, this.x + this.boxX + (this.boxWidth >> 1), this.y + 2, 17);
        }
        TextUtil.restoreClip(graphics);
    }

    @Override
    public final void drawNormal(Graphics graphics) {
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(this.x + this.boxX, this.y, this.boxWidth, this.height);
        graphics.setColor(13158600);
        graphics.drawRect(this.x + this.boxX, this.y, this.boxWidth - 1, this.height - 1);
        this.drawText(graphics);
    }

    @Override
    public final void drawHighlighted(Graphics graphics) {
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(this.x + this.boxX, this.y, this.boxWidth, this.height);
        graphics.setColor(5876190);
        graphics.drawRect(this.x + this.boxX, this.y, this.boxWidth - 1, this.height - 1);
        // The highlighted state differs only by a second, inner border.
        graphics.drawRect(this.x + this.boxX + 1, this.y + 1, this.boxWidth - 3, this.height - 3);
        this.drawText(graphics);
    }

    @Override
    public final void drawOverlay(Graphics graphics, int n2) {
    }
}
