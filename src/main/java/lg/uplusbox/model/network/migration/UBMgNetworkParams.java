/*
 * JSON keys of the reply, whose ordinals also key the stored values.
 */
package lg.uplusbox.model.network.migration;

public class UBMgNetworkParams {
	public static enum DataSet {
		ParamSet,
		RT,
		RT_MSG
	}
}
