/*
 * Checks device model names against fixed comma-separated lists; the no-argument isExist always
 * returns true.
 */
package lg.uplusbox.Utils;

public class UBSupportModel {
	public boolean isExist() {
        return true;
	}

	public boolean isExist(String model) {
		String supportModelList = "LG-F200L,LG-F180L,LG-F240L,IM-A870L,EF52L,LG-F320L,LG-F300L,LG-F310L,LG-F340L,IM-A890L,IM-A900L,LG-V507L";
		// Uses substring matching, so "F200L" or an empty string also returns true, not only an
		// exact entry such as "LG-F200L".
		if(supportModelList.contains(model)) {
			return true;
		}
		return false;
	}
	
	public boolean is070Model(String model) {
		String v070_supportModelList = "YP-GB70,YP-GP1,SM-T210L,LG-V507L,LG-FL40L";
		if(v070_supportModelList.contains(model)) {
			return true;
		}
		return false;
	}
	
	public boolean shdpiModel(String model) {
		String sdhpi_supportModelList = "SHV-E500L,LG-F370L";
		if(sdhpi_supportModelList.contains(model)) {
			return true;
		}
		return false;
	}
}
