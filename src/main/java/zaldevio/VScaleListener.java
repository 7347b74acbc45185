/*
 * Stores the slider value divided by ten as the "vscale" setting, so 25 becomes 2.5, and rebuilds
 * the displacement figure from the shared Zaldevio instance only when one is already stored.
 */
package zaldevio;

import framework.Storage;

import frontend.Settings;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VScaleListener implements ChangeListener{

	@Override
	public void stateChanged(ChangeEvent event) {
		JSlider slider = (JSlider) event.getSource();
		Settings.getSettings().putDouble("vscale",slider.getValue()/10.0);
		if(Storage.getStorage().getVerschiebungsfigur() != null){	
			Storage.getStorage().clearVerschiebungsfigur();
			Storage.getStorage().setVerschiebungsfigur(Zaldevio.getZaldevio().getVerschiebungsfigur().solve());
		}
	}
}
