/*
 * Binding converter between stored image bytes and a Swing icon. The forward step decodes the
 * bytes into an ImageIcon. The reverse step redraws the icon into an ARGB image of the same size
 * and encodes it as PNG.
 */
package converter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import org.jdesktop.beansbinding.Converter;

/**
 * Stored image bytes to an icon, and an icon back to PNG bytes.
 */
public class ImageConverter extends Converter<byte[], Icon> {

    @Override
    public Icon convertForward(byte[] value) {
        return new ImageIcon(value);
    }

    @Override
    public byte[] convertReverse(Icon value) {
        if (value == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(value.getIconWidth(), value.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        value.paintIcon(null, g, 0, 0);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException ex) {
            // An IOException from the in-memory write is rethrown unchecked, because
            // convertReverse declares no checked exceptions.
            throw new RuntimeException(ex);
        }
        return out.toByteArray();
    }
}
