/*
 * Shows wrapped text in a popup whose frame has a 25-pixel header band above the content area.
 * showText sizes the text block and enlarges the frame when the text does not fit. drawFrame
 * paints the frame and header, and the slot methods clear GameData.slots[1].
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessagePopup
extends Widget {
    public MessagePopup() {
        this.setMode((byte)1);
        this.contentX = this.frameX;
        this.contentY = this.frameY + 25;
        this.contentWidth = this.frameWidth;
        this.contentHeight = this.frameHeight - 25;
    }

    public final void showText(String text) {
        // Eleven pixels of horizontal margin are kept out of the wrap width.
        int wrapWidth = this.contentWidth - 5 - 6;
        // The height is each wrapped line's font height plus one pixel, times the number of lines.
        int textHeight = GameCanvas.wrapText(text, Theme.bodyFont, wrapWidth).length * (Theme.bodyFont.getHeight() + 1);
        TextBlock textBlock = TextFactory.createBlock(text, wrapWidth, Theme.bodyFont);
        this.setContent(textBlock);
        if (textHeight < this.contentHeight) {
            textBlock.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
        } else {
            // text does not fit: grow the frame and centre it vertically on the screen
            this.frameHeight = textHeight + 25;
            this.contentHeight = textHeight;
            // The frame is centred on the screen but never placed above 0. Example: screen 320
            // with a frame of 325 gives (320 - 325) / 2 = -2, so frameY is 0.
            this.frameY = (GameCanvas.screenHeight - this.frameHeight) / 2 > 0 ? (GameCanvas.screenHeight - this.frameHeight) / 2 : 0;
            this.contentY = this.frameY + 25;
            textBlock.setBounds(this.contentX, this.contentY, this.contentWidth, textHeight);
        }
    }

    public final void drawFrame(Graphics graphics) {
        graphics.setFont(Theme.bodyFont);
        graphics.setClip(this.frameX, this.frameY, this.frameWidth, this.frameHeight);
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(this.frameX, this.frameY, this.frameWidth, this.frameHeight);
        graphics.setColor(0);
        graphics.drawRect(this.frameX, this.frameY, this.frameWidth - 1, this.frameHeight - 1);
        int bandY = this.frameY;
        graphics.setColor(5876190);
        // The three bands, 12 + 11 + 2 pixels, fill exactly the 25-pixel header that the content
        // offset leaves.
        graphics.fillRect(this.frameX, bandY, this.frameWidth, 12);
        graphics.setColor(3315412);
        graphics.fillRect(this.frameX, bandY += 12, this.frameWidth, 11);
        graphics.setColor(4159242);
        graphics.fillRect(this.frameX, bandY += 11, this.frameWidth, 2);
    }

    public final void clearSlotIfStale() {
        // The slot is cleared only in canvas states 8, 98 and 99.
        if (GameCanvas.state == 8 || GameCanvas.state == 99 || GameCanvas.state == 98) {
            GameData.slots[1] = null;
        }
    }

    public final void clearSlot() {
        GameData.slots[1] = null;
    }

    @Override
    public final void paint(Graphics graphics) {
        super.paint(graphics);
    }
}
