/*
 * Defines a Binder interface whose single call, getValue, returns a list of strings. Stub is the
 * service side: it registers under DESCRIPTOR, and onTransact checks the token and writes the
 * local getValue result into the reply. Proxy is the client side: it writes the token, sends
 * TRANSACTION_getValue, rethrows any remote exception and reads the list back. asInterface returns
 * the local object in the same process and otherwise wraps the binder in a Proxy.
 */
package com.sylavik.aidl;

public interface Info extends android.os.IInterface{
	
	public static abstract class Stub
			extends android.os.Binder
			implements com.sylavik.aidl.Info {
		private static final java.lang.String DESCRIPTOR = "com.sylavik.aidl.Info";
 
		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
 
		/**
		 * Cast an IBinder object into an com.sylavik.aidl.Info interface,
		 * generating a proxy if needed.
		 */
		public static com.sylavik.aidl.Info asInterface(android.os.IBinder obj) {
			//传入为空时返回null
			if ((obj == null)) {
				return null;
			}
			//查询本地接口
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);


			//本地返回否则代理
			if (((iin != null) && (iin instanceof com.sylavik.aidl.Info))) {
				return ((com.sylavik.aidl.Info) iin);
			}
			return new Stub.Proxy(obj);
		}
 
		@Override
		public android.os.IBinder asBinder() {
			return this;
		}
 
		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {

			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getValue: {
				// Throws SecurityException when the token that Proxy wrote with
				// writeInterfaceToken does not match DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				java.util.List<java.lang.String> _result = this.getValue();
				reply.writeNoException();
				reply.writeStringList(_result);
				return true;
			}

			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.sylavik.aidl.Info {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public java.util.List<java.lang.String> getValue()
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.util.List<java.lang.String> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getValue, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createStringArrayList();
				} finally {
					// Both pooled parcels are recycled in finally, even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
 
		static final int TRANSACTION_getValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
 
	}
 
	public java.util.List<java.lang.String> getValue()
			throws android.os.RemoteException;
}
