/*
 * Starts the Spring application either as a standalone process through main or as a servlet
 * container deployment through configure. Both paths register this class as the configuration
 * source through the same helper.
 */
package com.norrilio.contactcenter.webinteractionsdk;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootApplication
public class Application extends SpringBootServletInitializer {
  @Override
  protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
    return configureApplication(application);
  }

  private static SpringApplicationBuilder configureApplication(SpringApplicationBuilder builder) {
    return builder.sources(Application.class);
  }

  public static void main(String[] args) {
    // Only the standalone launch sets this system property, before the context is built, so the
    // environment sees "dev" while it starts; a servlet container deployment leaves it unset.
    System.setProperty("webinteraction.sdk.env", "dev");
    configureApplication(new SpringApplicationBuilder()).run(args);
  }
}
