package sevn.android.api.lcdui;

/**
 * Something queued in GameThread's vector to be drawn later, such as a {@link MyString}.
 */
public abstract class My {
	public abstract void draw(Graphics g);
}
