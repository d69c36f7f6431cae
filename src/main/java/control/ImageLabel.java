/*
 * Swing label that draws an ImageIcon centered inside its border and scaled down to fit, never
 * enlarged. Any other icon, or no icon, gets the normal label painting.
 */
package control;

import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows its icon (bindable property "icon") centered and scaled down to fit inside the border.
 */
public class ImageLabel extends JLabel {

    public ImageLabel() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (!(getIcon() instanceof ImageIcon)) {
            super.paintComponent(g);
            return;
        }
        ImageIcon icon = (ImageIcon) getIcon();
        Insets insets = getInsets();
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        // The scale is capped at 1, so small images keep their size. In a 100x50 area, a 200x200
        // icon gets 0.25 and is drawn 50x50, 25 pixels in from the left.
        double scale = Math.min(1, Math.min((double) width / icon.getIconWidth(), (double) height / icon.getIconHeight()));
        int w = (int) (icon.getIconWidth() * scale);
        int h = (int) (icon.getIconHeight() * scale);
        g.drawImage(icon.getImage(), insets.left + (width - w) / 2, insets.top + (height - h) / 2, w, h, this);
    }
}
