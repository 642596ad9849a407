/*
 * Wraps an in-app billing helper to sell the SKUs passed to the constructor and to tell a
 * ProvisionListener what to grant or take away. The constructor stores the activity, SKU list and
 * listener in static fields, then starts billing setup, queries owned purchases and reconciles
 * each SKU against a local purchase table. StubActivity reads the same static fields to list
 * products with prices, launch purchases and route results through its static listeners. An SKU is
 * consumable unless it contains "_no_cons_" or "_is_subs_"; consumables are consumed and then
 * provisioned, the others are provisioned directly.
 */
package com.seltanor.sopadeletras;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

import util.IabHelper;
import util.IabResult;
import util.Inventory;
import util.Purchase;
import util.SkuDetails;

public class HKShop{
	

    /**
     * While false, logea returns at once and writes nothing.
     */
    private final boolean doLog = false;
    private static final String TAG = "shop:" ;
	/**
	 * Shared with StubActivity, which lists and queries these same SKUs; each constructor call
	 * replaces the list.
	 */
	static String[] productosSKU;

	/**
	 * Used by lanzacompraProducto(String), lanzaTienda and the thank-you toasts raised from
	 * StubActivity's static listeners.
	 */
	private static Activity act;

    /**
     * Developer payload sent with one-time purchases from the store screen;
     * mPurchaseFinishedListener only records purchases whose payload equals this or DPLFSU.
     */
    static final String DPLFIP = "gjcvhj+V7g/yqDXvKRqq+Jgchgfjkghfj/CghcHGJcghjvuyuhB67897vhj+V7g8t8798756785";
	/**
	 * Payload sent with subscription purchases from the store screen.
	 */
	static final String DPLFSU="LKLKJWBGWGFvhj+V7gftdytrfghgi76r4546214wertyfvKRqq+Jgchgghjhiutftfyukjbjnli";

	/**
	 * Static so StubActivity reuses the helper set up here; shopDestroy disposes it and sets it to
	 * null.
	 */
	static IabHelper mHelper;

	public HKShop (Activity activity, String[] productos, ProvisionListener provisionListener)
	{
		// Assigned before validation, so a rejected call still replaces the previous activity and
		// SKU list.
		act=activity;
		productosSKU=productos;

		if(productos==null || productos.length==0)
		{
			throw new IllegalArgumentException("Sorry, la lista de productos no puede ser null ni estar vacía");
		}
		if(provisionListener==null)
		{
			throw new IllegalArgumentException("Sorry, provisionListener no puede ser null");
		}

		// Registered before setup starts so the inventory callbacks in doInitTasks find a
		// listener.
		StubActivity.setProvisionListener(provisionListener);


		mHelper = new IabHelper(activity.getApplicationContext(),
								"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAthdJaR+4tQ/lMups214aX4cMHqgYmMxr"
								+"6KgF6Cm7JNvkUiri/D/XM50ElXxvFKgG/dGx3DlJ8FB14UhiHNnGERwsL5aZm"
								+"Ft8H4wlKTbcQYr++eUDzWPngJA6XVIqcNKNiW25842yJSPVGwm0Zgp8VuMc5P"
								+"+32DqiYCQZ6do3QYxHBC4HyIzkQvLa9Tmd4uBlnmBx7nAGLTJlNqUx4g5HVI+"
								+"ZHe2OTwB9g0x2HkycFK2J5DDHj/mlTDA+hBhBFOpC783uQUmm+Us+oTMd16s0o"
								+"8R6GdxW65t2eH/1gwI2ruYo07sbrzNE3T7rfHjppY/1TbDbMwAk4E1ToYq0eAg"
								+"XgwIDAQAB");

        // Setup and the first inventory query run asynchronously; the constructor returns before
        // any provisioning callback fires.
        doInitTasks();

	}
	/**
	 * Chains three async steps: setup, then an owned-purchase query, then per-SKU reconciliation,
	 * each started only inside the previous step's success callback.
	 */
	public void doInitTasks ()
	{
        if (mHelper == null) throw new IllegalArgumentException("Sorry, mHelper es null");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // On setup failure nothing is queried and no listener callback is made.
                if (!result.isSuccess()) Log.i(TAG,"In-app setup failed: " + result);
                else {
                    Log.i(TAG, "In-app is set up OK");

                    mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inv) {

                            if (result.isSuccess()) {
								logea("inventory success on start");
				                if(inv!=null)
								{

									// Every configured SKU is checked against the owned purchases;
									// SKUs the store returns that are not in the list are ignored.
									for(final String  s:productosSKU)
									{

                                        Purchase purchase = inv.getPurchase(s);

                                        if (purchase != null )
										{
											String payloadStatus;
                                            // Null means no row exists for this order id, for
                                            // example when the purchase finished but saving its
                                            // row failed.
                                            payloadStatus=SopaApplication.helperSQL.getPurchaseCompletedSuccessfully(purchase.getOrderId());
											//por si acaso hubiera fallado al guardar el estado de la compra en un momento dado en el helperSQL.addPurchase
											if(payloadStatus==null)
											{
												// Recreates the row with status 0, meaning not yet
												// provisioned, plus an encoded flag that is 1 for
												// consumables and 0 otherwise.
												payloadStatus=SopaApplication.hKencode.hkEncode(0);
                                                SopaApplication.helperSQL.addPurchase(purchase.getOrderId(),payloadStatus, SopaApplication.hKencode.hkEncode((purchase.getSku().contains("_no_cons_") ||purchase.getSku().contains("_is_subs_"))?0:1));
											}

											// Decoded before the consume call and kept final so
											// the consume callback can test it.
											final int payloadStatusDecodificado=SopaApplication.hKencode.hkDecode(payloadStatus);
											//si es un producto consumible	
                                            if (!purchase.getSku().contains("_no_cons_") && !purchase.getSku().contains("_is_subs_"))
											{
												logea("Iniciando consumefinished onstart para"+purchase.getOrderId());
												//iniciamos consumo del producto
                                                mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
														logea("consumefinished EJECUTADO para"+purchase.getOrderId());
														// A consumable is granted only when the consume
														// succeeds and its stored status was 0; the row is
														// then set to 1, so that status blocks a second
														// grant for this order.
														if (result.isSuccess()) 
														{
															//si estaba reportado como que nunca se ha consumido
															if(payloadStatusDecodificado==0)
															{
																logea("consumefinished success on start");
                                                                StubActivity.provisionListener.OnProvisionConsumible(purchase);
                                                                SopaApplication.helperSQL.updatePurchaseSuccesfully(purchase.getOrderId(), SopaApplication.hKencode.hkEncode(1));
															}
														}
														else
														{
															logea("consumefinished NOT success on start");
														}
													}
												});
											}
											//Si NO es un consumible. no necesita consumirse
											else
											{
												logea("provisionando producto no consumible para"+purchase.getOrderId());
                                                // Non-consumables and subscriptions are provisioned
                                                // on every start where the inventory still lists
                                                // them, whatever the stored status.
                                                StubActivity.provisionListener.OnProvisionNoConsumible(purchase);
												//lo reportamos como que se ha consumido
                                                SopaApplication.helperSQL.updatePurchaseSuccesfully(purchase.getOrderId(), SopaApplication.hKencode.hkEncode(1));
											}
										}

										else
										{
											logea("purchase null on start");

											// Example: "coins_100" is reported to
											// OnUnProvisionConsumible, "premium_no_cons_" to
											// OnUnProvisionNoConsumible.
											if(!s.contains("_no_cons_") && !s.contains("_is_subs_") )
											{
                                                StubActivity.provisionListener.OnUnProvisionConsumible(s);
											}
											else
											{
                                                StubActivity.provisionListener.OnUnProvisionNoConsumible(s);
											}
										}


									}
								}
							}
							else
							{
                                logea("inventory not success on start");
                            }

                        }
                    });
                }
            }
        });
	}
	public void logea (String s)
	{

		if(!doLog)return;
        Log.w(TAG, s);


	}
	
    /**
     * Forwards to the helper without SKU details; the caller's listener receives the result.
     */
    public void hazInventarioAsync (IabHelper.QueryInventoryFinishedListener listener)
	{
        mHelper.queryInventoryAsync(listener);
	}
    /**
     * Attached as a view tag by addLayout and read back by the click handler and the View-based
     * purchase methods.
     */
    static class TagProducto 
	{
		String sku;
		boolean subs;
	}
    public void lanzacompraProducto (Activity activity, View v, int code, IabHelper.OnIabPurchaseFinishedListener listener)
	{   
		// The view's tag must be a TagProducto, as addLayout sets; another tag type throws
		// ClassCastException and a missing tag fails on tago.sku.
		TagProducto tago=(TagProducto)v.getTag();
        mHelper.launchPurchaseFlow(activity, tago.sku, code,listener, "mypurchasetoken");
	}
    public void lanzacompraProducto (String sku)
	{   
        // Request code 10001 and payload DPLFIP match the store screen, so the result passes the
        // payload check in mPurchaseFinishedListener.
        mHelper.launchPurchaseFlow(act, sku, 10001,StubActivity.mPurchaseFinishedListener, DPLFIP);
	}
    public void lanzacompraSuscripccion (Activity activity, View v, int code, IabHelper.OnIabPurchaseFinishedListener listener)
	{   
		TagProducto tago=(TagProducto)v.getTag();
        mHelper.launchSubscriptionPurchaseFlow(activity, tago.sku, code,listener,"mysubspurchasetoken");
	}
    public void consumeAsync (Purchase purchase, IabHelper.OnConsumeFinishedListener listener)
	{   
        mHelper.consumeAsync(purchase,listener);
	}


    /**
     * Store screen that lists every SKU with its price and handles purchase results; it needs an
     * HKShop to have set mHelper and productosSKU first.
     */
    public static class StubActivity extends Activity 
	{   

	    private Activity stubActivity;
        /**
         * Static and set from the HKShop constructor, so the static listeners below can reach it.
         */
        private static ProvisionListener provisionListener;
	    
		
		@Override
        protected void onCreate(Bundle savedInstanceState) { 
			super.onCreate(savedInstanceState);
			setContentView(R.layout.store_main);
	        stubActivity=this;
			
			// Passing true also requests SKU details, which addLayout needs for title, price and
			// description.
			mHelper.queryInventoryAsync(true, Arrays.asList(productosSKU), mReceivedInventoryListener);
	        
		}

        public static void setProvisionListener (ProvisionListener p)
		{
            provisionListener = p;
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The helper claims the result of a purchase flow it launched; other results get the
			// default handling.
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

		//ATENCION
		// LOS SKU NO CONSUMIBLES DEBEN LLEVAR "_no_cons_" Y LOS DE SUSCRIPCION "_is_subs_"
		// PARA PODER DIFERENCIARLOS DE LOS CONSUMIBLES
		static IabHelper.OnConsumeFinishedListener  mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        	// On a successful consume it grants the item, sets the order's status to 1 and thanks
        	// the buyer; on failure the row stays at status 0, and doInitTasks handles the
        	// still-owned purchase on a later start.
        	public void onConsumeFinished(Purchase purchase, IabResult result) {
	        	if (result.isSuccess()) {
                    if (provisionListener!=null)
					{
                        provisionListener.OnProvisionConsumible(purchase);

                        SopaApplication.helperSQL.updatePurchaseSuccesfully(purchase.getOrderId(), SopaApplication.hKencode.hkEncode(1));
						Toast.makeText(act,act.getString(R.string.mensaje_gracias_por_comprar), Toast.LENGTH_LONG).show();
					}
	            }
	        }
	    };

		// Listener de compra de  producto, manejador del comando de COMPRA de un producto, cuando salimos de la activity por comprar o de la tienda, lanza el
		// resultado aqui
		static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			
        	public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
			{
	            // Cancelled or failed purchases end here with no callback.
	            if (!result.isSuccess()) return;

	    	        // Only payloads sent from this class pass; the row is written with status 0
	    	        // before any grant, so an interrupted grant is picked up by doInitTasks on the
	    	        // next start.
	    	        if(purchase.getDeveloperPayload().equals(DPLFIP) || purchase.getDeveloperPayload().equals(DPLFSU))
	        	{

			            SopaApplication.helperSQL.addPurchase(purchase.getOrderId(),SopaApplication.hKencode.hkEncode(0), SopaApplication.hKencode.hkEncode((purchase.getSku().contains("_no_cons_") ||purchase.getSku().contains("_is_subs_"))?0:1));
	                    // going to consume the item in the inventory, so we know we
	                    // own it
                        if(!purchase.getSku().contains("_no_cons_") && !purchase.getSku().contains("_is_subs_"))				                
	            	    {                                            			            	
	                        // Provisioning waits for mConsumeFinishedListener.
	                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            	    }
	            	    else
	            	    {//DE AQUI SOLO PASAN LAS COMPRAS NO CONSUMIBLES Y LAS SUSCRIPCIONES
                            if (provisionListener!=null)
                            {
                                provisionListener.OnProvisionNoConsumible(purchase);

                                SopaApplication.helperSQL.updatePurchaseSuccesfully(purchase.getOrderId(), SopaApplication.hKencode.hkEncode(1));

									Toast.makeText(act,act.getString(R.string.mensaje_gracias_por_comprar), Toast.LENGTH_LONG).show();
                            }

	            	    }
	        	}
	    	}
	    };
		
		
		/**
		 * On success each SKU gets one block, in list order, marked as bought when the inventory
		 * holds a purchase for it.
		 */
		protected IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		    	
		        if (result.isFailure()) 
				{		            
		        } 
		        else
		        {
                    for (String s:productosSKU)
					{
                        SkuDetails detalle = inventory.getSkuDetails(s);
                        addLayout(detalle, inventory.hasPurchase(s));
					}
				}
		    }
		};
    	/**
    	 * Builds one product block inside R.id.container: an optional check image, title,
    	 * description and price, followed by a spacer.
    	 */
    	private void addLayout (final SkuDetails detalle, boolean producto_comprado)
		{

			// The SKU type reported by the store decides which purchase flow a click starts.
			boolean isSubscription=detalle.getType().equals("subs");
			
		    LinearLayout lytotal=(LinearLayout) findViewById(R.id.container);		        
			lytotal.setGravity(Gravity.CENTER_HORIZONTAL);         
			        
			        
		    LinearLayout lyproducto=new LinearLayout(this);
		    lyproducto.setOrientation(LinearLayout.VERTICAL);
		    lyproducto.setPadding(30, 30, 30, 30);
		    lyproducto.setBackgroundColor(Color.LTGRAY);
		    lyproducto.setGravity(Gravity.LEFT);
		    
			 
		    if (producto_comprado) 
			{
		    	// Bought items get a translucent white background instead of light gray, plus a
		    	// check image.
		    	lyproducto.setBackgroundColor(Color.argb(100, 255, 255, 255));
		        ImageView im=new ImageView(this);
		        im.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
		        lyproducto.addView(im);
		    }
		    
			 
		    TextView titulo=new TextView(this);
		    // Keeps the text before the first '(', e.g. "Pista (Sopa)" gives "Pista "; the title
		    // must contain '(', since indexOf returns -1 otherwise and substring throws.
		    String ttlo=detalle.getTitle().substring(0, detalle.getTitle().indexOf("(")) ;
		    titulo.setText(ttlo);
		    titulo.getPaint().setFakeBoldText(true);
		    titulo.setPadding(0, 0, 0, 0);
		    // Scales with the container width in integer division, e.g. a width of 600 gives a
		    // text size of 40.
		    titulo.getPaint().setTextSize(lytotal.getWidth()/15);
		    titulo.setTextColor(Color.BLACK);
		    

		    final TextView precio=new TextView(this);
		    precio.getPaint().setFakeBoldText(true);
		    precio.setText(detalle.getPrice());
		    precio.setTextColor(Color.argb(255, 20, 90, 20));
		    
		    final TextView descripcion=new TextView(this);
		    descripcion.setPadding(0, 0, 0, 0);
		    descripcion.setText(detalle.getDescription());
		    descripcion.setTextColor(Color.BLACK);
		    
		    
		    
		    TagProducto id=new TagProducto();
		    id.subs=isSubscription;
			id.sku = detalle.getSku();
			lyproducto.setTag(id);
			// Bought items get no click handler, so they cannot be bought again from this screen.
			if(!producto_comprado)
			{
                lyproducto.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Subscriptions use the subscription flow with DPLFSU, everything else the
                        // one-time flow with DPLFIP; both share request code 10001 and
                        // mPurchaseFinishedListener.
                        if (!((TagProducto) v.getTag()).subs) {

                            mHelper.launchPurchaseFlow(stubActivity, ((TagProducto) v.getTag()).sku, 10001, mPurchaseFinishedListener, DPLFIP);
                        } else {
                            mHelper.launchSubscriptionPurchaseFlow(stubActivity, ((TagProducto) v.getTag()).sku, 10001, mPurchaseFinishedListener, DPLFSU);
                        }
                    }
                });
            }
				    
		    lyproducto.addView(titulo);		   

			    
		    
		    lyproducto.addView(descripcion);		    


			    
		    lyproducto.addView(precio);

			    

		    lytotal.addView(lyproducto);
		    
		    // Empty padded layout that spaces consecutive product blocks.
		    LinearLayout ly=new LinearLayout(this);
		    ly.setPadding(5, 5, 5, 5);
		    lytotal.addView(ly);
		}		
	}


    public void shopDestroy ()
	{
		// Afterwards mHelper is null, so doInitTasks throws and the other methods cannot reach the
		// helper until a new HKShop is built.
		if (mHelper != null) mHelper.dispose();
        mHelper = null;
		
	}



	
	//para abrir la activity de la store y comprar un producto
	public void lanzaTienda() 
	{
    	// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
    	// context rather than from an activity.
    	Intent intent = new Intent(act, HKShop.StubActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	act.getApplicationContext().startActivity(intent);
	}

	
}
