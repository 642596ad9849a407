package com.SelbeVex.Util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Determina si el dispositivo es ADS FREE
 */
public class ADSfree {

  /** Hosts file **/
  private static final String HOSTSFILE = "/system/etc/hosts";

  /**
   * Determina si el dispositivo tiene Ads Free activado o no
 * @return true si el dispositivo es AdsFree o false si el dispositivo no es AdsFree
   * @throws IOException si no encuentra /system/etc/hosts
   */
  public static boolean Areadsblocked() throws IOException {
      // Ad domains
      String[] adHosts = { "googleads.g.doubleclick.net",
      		                   "admob.com",
      		                   "googleadservices.com",
      		                   "adsense",
      		                   "admob"};
      
      // Reader
      BufferedReader r = new BufferedReader(new FileReader(HOSTSFILE));
      String line = r.readLine();
      int found = 0;
      // Stops at the first line containing any listed fragment, so found is only ever 0 or 1.
      while ((line != null) && (found == 0)) {
          for (int i = 0; i < adHosts.length; i++) {
              if (line.contains(adHosts[i])) {
                  found++;
                  break;
              }
          }
          line = r.readLine();
      }
      r.close();
      // A missing hosts file throws from the FileReader instead of returning false.
      return found > 0;
  }
  
	

}
