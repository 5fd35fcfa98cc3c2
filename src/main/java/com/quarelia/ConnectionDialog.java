/*
 * Runs a connection attempt inside a dialog. startRun builds a ConnectionStatusPanel that uses
 * this dialog as its callback and hands it to the subclass through attachView. run asks the
 * subclass for parameters, passes them through the hooks, refreshes the connection and loads them
 * into the panel. Results come back through onResult, which stores the response and forwards it to
 * the owner. submit pushes already-prepared parameters and a response straight to the panel.
 * startRun must come before run, submit and cancel, since all of them use the panel it creates.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.Bean;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.ValidationException;

public abstract class ConnectionDialog<D extends ConnectionStatusProvider,ConnectionResponse> extends BaseDialog 
                                                                                  implements ConnectionCallback<D,ConnectionResponse> {

   private final ResponseHandler owner;
   /**
    * Created in startRun and null until then, so submit, run and cancel depend on startRun having
    * run first.
    */
   private ConnectionStatusPanel<D,ConnectionResponse> runner;
   /**
    * Latest response, set either by submit or by onResult.
    */
   private ConnectionResponse response = null;
 
   public ConnectionDialog(ResponseHandler owner) {
      super(owner);
      this.owner = owner;
   }

   @Override
   protected final void startRun() throws DialogException {
      final String pending = getPendingMessage();
      
      this.runner = new ConnectionStatusPanel<D,ConnectionResponse>(this);
      this.runner.configure(config);
      
      attachView(this.runner);
      
      if (Bean.getRegistryInstance() == null)
         setPendingMessage("");
   }
   
   protected abstract void attachView(final Component component) throws DialogException;

   public final void submit(D prepared) {
      submit(prepared, null);
   }

   /**
    * The subclass prepares the parameters before the response is stored and shown, and updateState
    * runs last so it sees the new response.
    */
   public final void submit(D prepared, ConnectionResponse response) {
      prepare(prepared);
      this.response = response;
      
      this.runner.showResponse(response);
      updateState();
   }

   protected abstract void prepare(D prepared);

   protected ConnectionResponse getResponse() {
      return response;
   }
   
   protected ConnectionStatusPanel getRunner() {
      return this.runner;
   }

   /**
    * Hook called after the parameters are prepared and before they are passed to the runner.
    */
   protected void onPrepared() {
   }
   
   protected void onStart() {
   }

   public final void run() {
      try{
         // The steps run in a fixed order: onStart, createParams, beforeExecute,
         // refreshConnection, onPrepared, then load. A LocalizedException2 or ValidationException
         // from any step ends the sequence and is shown as an information message instead of
         // propagating.
         this.onStart();
         
         final D params = createParams();
         
         this.beforeExecute(params); 
         
         params.refreshConnection();
 
         this.onPrepared();
         
         this.runner.load(params);
         
         updateState();
      } catch(final LocalizedException2 error) {
         Dialogs.showInformation(this, error.getMessage());
      } catch(final ValidationException error) {
         Dialogs.showInformation(this, error.getMessage());
      }
   }
   
   public void cancel() {
      this.runner.stop();
   }
   
   /**
    * Sub classes can add checks to stop this going through
    */
   protected void beforeExecute(D params) throws ValidationException {}
   
   @Override
   public void onResult(D params, ConnectionResponse response, Exception error) {
      try {
         // The response is stored even when there is no owner. If the owner throws
         // LocalizedException2, it is rethrown unchecked and updateState is skipped.
         this.response = response;
         if(owner != null) {
            owner.handle(params, response);
         }
      } catch(final LocalizedException2 handleError) {
         // sneakyThrow always throws itself, so this throw never executes and only tells the
         // compiler that the branch ends here.
         throw sneakyThrow(handleError);
      }
      updateState();
   }

   @Override
   public void dispose() {
      updateState();
   }

   /**
    * Sub classes creates there own parameters to execute
    */
   public abstract D createParams() throws ValidationException;

   /**
    * A single value shared by every dialog of any subclass.
    */
   private static String pendingMessage;

   public static void setPendingMessage(String pendingMessage) {
      ConnectionDialog.pendingMessage = pendingMessage;
   }

   public static String getPendingMessage() {
      return pendingMessage;
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the checked exception leaves unchanged without
      // callers having to declare it.
      throw (T) thrown;
   }

   static {
      // Ensures the shared message is non-null before any dialog reads it.
      if (getPendingMessage() == null)
         setPendingMessage("");
   }
}
