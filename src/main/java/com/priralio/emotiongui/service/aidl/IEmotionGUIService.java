/*
 * Binder interface for asking a separate service process for event descriptions and for handing it
 * statistics log records. Callers get an implementation through Stub.asInterface. Inside the
 * service's own process that is the Stub itself; elsewhere it is a Proxy that flattens each call
 * into a Parcel, sends it with a transaction code and reads the reply. Stub.onTransact decodes the
 * same layout on the service side and calls the abstract methods a subclass implements. Proxy and
 * Stub must agree on the descriptor, the transaction codes and the order of written values.
 */
package com.priralio.emotiongui.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * EmotionGUIService와 연동에 필요한 데이터를 가져오기 위한 메소드 선언
 *
 */
public interface IEmotionGUIService extends IInterface {

	/**
	 * 이벤트 정보 목록을 가져옴
	 *
	 * @param packageName
	 *            패키지명
	 * @return 이벤트 정보 목록 return
	 * @throws RemoteException
	 */
	public List<EventInfo> getEventInfos(String packageName, String eventType) throws RemoteException;

	/**
	 * 통합 통계 로깅 처리 메소드
	 *
	 * @param integratedStatisticsLogInfoParcelable
	 * @throws RemoteException
	 */
	public void sendIntegratedStatisticsLog(IntegratedStatisticsLogInfo integratedStatisticsLogInfoParcelable)
			throws RemoteException;

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements IEmotionGUIService {
		/**
		 * Written first into every request and checked by enforceInterface, so a parcel meant for
		 * another interface is rejected.
		 */
		private static final String DESCRIPTOR = "com.priralio.emotiongui.service.aidl.IEmotionGUIService";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			// Registers this object under the descriptor so that queryLocalInterface finds it in
			// the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.priralio.emotiongui.service.aidl.IEmotionGUIService interface,
		 * generating a proxy if needed.
		 */
		public static IEmotionGUIService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// Non-null only when the binder lives in this process; calls then go straight to the
			// object without parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IEmotionGUIService))) {
				return ((IEmotionGUIService) iin);
			}
			return new IEmotionGUIService.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Reads packageName, then eventType, the order Proxy.getEventInfos writes them.
			// writeNoException must come before the list, because the proxy's readException
			// consumes that header first.
			case TRANSACTION_getEventInfos: {
				data.enforceInterface(DESCRIPTOR);
				String temp_packageName = data.readString();
				String temp_eventType = data.readString();
				List<EventInfo> _result = this.getEventInfos(temp_packageName, temp_eventType);
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			case TRANSACTION_sendIntegratedStatisticsLog: {
				data.enforceInterface(DESCRIPTOR);
				IntegratedStatisticsLogInfo temp_integratedStatisticsLogInfoParcelable;
				// A leading int marks presence: 0 means the caller passed null, and any other
				// value means a record follows.
				if ((0 != data.readInt())) {
					temp_integratedStatisticsLogInfoParcelable = IntegratedStatisticsLogInfo.CREATOR
							.createFromParcel(data);
				} else {
					temp_integratedStatisticsLogInfoParcelable = null;
				}
				this.sendIntegratedStatisticsLog(temp_integratedStatisticsLogInfoParcelable);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION; changing them on one side only would
		 * route calls to the wrong case.
		 */
		static final int TRANSACTION_getEventInfos = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_sendIntegratedStatisticsLog = (IBinder.FIRST_CALL_TRANSACTION + 1);

		private static class Proxy implements IEmotionGUIService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public List<EventInfo> getEventInfos(String packageName, String eventType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EventInfo> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					_data.writeString(eventType);

					// Flags 0 makes this a blocking call, and _reply is filled when it returns.
					mRemote.transact(TRANSACTION_getEventInfos, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createTypedArrayList(EventInfo.CREATOR);
				} finally {
					// Both parcels go back to the pool in finally, also when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void sendIntegratedStatisticsLog(IntegratedStatisticsLogInfo integratedStatisticsLogInfoParcelable)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((integratedStatisticsLogInfoParcelable != null)) {
						_data.writeInt(1);
						integratedStatisticsLogInfoParcelable.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_sendIntegratedStatisticsLog, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
