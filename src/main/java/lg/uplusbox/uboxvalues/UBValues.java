package lg.uplusbox.uboxvalues;

public class UBValues {

	public UBValues() {
		
	}
	
	static {
		// Runs once at class load; each native method below needs it.
		System.loadLibrary("uboxvalues");
	}
	
	// Values are supplied by the native "uboxvalues" library
	public native String cryptostr();
	public native String cryptostring();
	public native String cryptotxt();
	public native String seedstr();
	public native String seedstring();
	public native String seedtxt();
	
}
