/*
 * An editor kit that is its own view factory, so every text element is shown by a new SHView.
 */
package cz.alvidor.smetanm.nocoviewer;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class SHEditorKit extends DefaultEditorKit  
  implements ViewFactory {
	public ViewFactory getViewFactory() {
		return this;
	}

	public View create(Element elem) {
		return new SHView(elem);
  }
}
