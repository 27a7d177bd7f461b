// Stand-in for the ad service's initialisation callback.
package initialization;

public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus initializationStatus);
}
