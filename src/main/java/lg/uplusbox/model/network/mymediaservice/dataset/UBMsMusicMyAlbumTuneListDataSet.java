/*
 * Wraps a music album tune list response: the constructor hands the accepted field keys to the
 * base class, and getMusicList reads the music slot of the inherited sparse array back as a list
 * of info sets.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumTuneListMusicInfoSet;

public class UBMsMusicMyAlbumTuneListDataSet extends UBMNetworkDataSet
{
	private static final long serialVersionUID = 6229194389049458918L;

	private static final Enum[] mParams = {
		UBMsNetworkParams.DataSet.code,
		UBMsNetworkParams.DataSet.msg,
		UBMsNetworkParams.DataSet.detail,
		UBMsNetworkParams.DataSet.notice,
		UBMsNetworkParams.DataSet.buyurl,
		UBMsNetworkParams.DataSet.payurl,
		UBMsNetworkParams.DataSet.music	
	};

	public UBMsMusicMyAlbumTuneListDataSet(){
		super(mParams);
	}

	@SuppressWarnings("unchecked")
	public ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> getMusicList()
	{
		// Returns null, not an empty list, when the music slot is unset; the cast is unchecked, so
		// element types are not verified here.
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.music.ordinal()) != null)
			return (ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet>)mUBSparseArray.get(UBMsNetworkParams.DataSet.music.ordinal());
		else
			return null;
	}
}
