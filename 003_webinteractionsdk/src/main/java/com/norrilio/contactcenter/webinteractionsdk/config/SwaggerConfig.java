/*
 * Builds the Swagger 2 description of the controllers under the controller package and serves the
 * static documentation files. The Docket bean draws on four private helpers: global error
 * responses, API metadata, an OAuth scheme, and a security context that ties every path to that
 * scheme. The scheme and the reference share the name "OAuth2.0" and the scope "all", matching the
 * scope given to the client in AuthorizationServerConfig. Renaming one side without the other
 * breaks that link in the generated document.
 */
package com.norrilio.contactcenter.webinteractionsdk.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.builders.ResponseMessageBuilder;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.AuthorizationScope;
import springfox.documentation.service.ClientCredentialsGrant;
import springfox.documentation.service.GrantType;
import springfox.documentation.service.OAuth;
import springfox.documentation.service.ResponseMessage;
import springfox.documentation.service.SecurityReference;
import springfox.documentation.service.Tag;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.contexts.SecurityContext;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * Configuration for Swagger.
 */
@Configuration
@EnableSwagger2
@EnableWebMvc
public class SwaggerConfig implements WebMvcConfigurer {
    @Bean
    public Docket webInteraractionSDKApiDocumentation() {
        // Default response messages are turned off, so only the four global entries are listed.
        // They are registered for DELETE, GET and POST only, so PUT and other methods get no
        // global ones.
        return new Docket(DocumentationType.SWAGGER_2)
                .select()
                .apis(RequestHandlerSelectors.basePackage("com.norrilio.contactcenter.webinteractionsdk.controller"))
                .paths(PathSelectors.any())
                .build()
                .useDefaultResponseMessages(false)
                .securitySchemes(Collections.singletonList(securitySchema()))
                .securityContexts(Collections.singletonList(securityContext()))
                .pathMapping("/")
                .tags(new Tag("Session Management", ""), new Tag("Messaging", ""), new Tag("Web Callback", ""))
                .globalResponseMessage(RequestMethod.DELETE, buildGlobalResponses())
                .globalResponseMessage(RequestMethod.GET, buildGlobalResponses())
                .globalResponseMessage(RequestMethod.POST, buildGlobalResponses())
                .apiInfo(buildMetadata());
    }
    
    /**
     * Every call returns the same four entries in the same order: 400, 401, 403 and 500.
     */
    private List<ResponseMessage> buildGlobalResponses() {
    	
    	List<ResponseMessage> globalResponses = new ArrayList<>();
    	
    	globalResponses.add(
    			new ResponseMessageBuilder()
    				.code(HttpStatus.BAD_REQUEST.value())
    				.message("One or more required fields are invalid or empty.")
    				.build()
    	);
    	
    	globalResponses.add(
    			new ResponseMessageBuilder()
    				.code(HttpStatus.UNAUTHORIZED.value())
    				.message("The authentication was not successful.")
    				.build()
    	);
    	
    	globalResponses.add(
    			new ResponseMessageBuilder()
    				.code(HttpStatus.FORBIDDEN.value())
    				.message("The Web Interaction feature is not licensed.")
    				.build()
    	);
    	
    	globalResponses.add(
    			new ResponseMessageBuilder()
    				.code(HttpStatus.INTERNAL_SERVER_ERROR.value())
    				.message("The server could not process the request.")
    				.build()
    	);
    	
    	return globalResponses;
    }
    
    private ApiInfo buildMetadata() {
        return new ApiInfoBuilder()
                .title("WebInteractionSDK")
                .description("Documentation for the WebInteractionSDK API.\n"
                + "This API is used to create and interact with Web Interaction contacts.")
                .version("1.0.0")
                .build();
    }
    
    private SecurityContext securityContext() {
        return SecurityContext.builder()
                .securityReferences(defaultAuth())
                .forPaths(PathSelectors.regex("/.*"))
                .build();
    }
    
    private OAuth securitySchema() {
    	
    	List<AuthorizationScope> authorizationScopeList = new ArrayList<AuthorizationScope>();
    	authorizationScopeList.add(new AuthorizationScope("all", "Default scope"));
    	
    	List<GrantType> grantTypes = new ArrayList<GrantType>();
    	// The token URL is relative, so the documentation UI resolves it against the page's own
    	// location. /oauth/token is the token endpoint that Spring's authorization server exposes.
    	grantTypes.add(new ClientCredentialsGrant("./oauth/token"));
    	
        // The name "OAuth2.0" is the key that the SecurityReference built in defaultAuth points
        // back to.
        return new OAuth("OAuth2.0", authorizationScopeList, grantTypes);
    }

    private List<SecurityReference> defaultAuth() {
    	
        // This is a one-element array holding the same "all" scope as the scheme, because the
        // SecurityReference constructor takes an array.
        final AuthorizationScope[] authorizationScopes = new AuthorizationScope[1];
        
        authorizationScopes[0] = new AuthorizationScope("all","Default scope");
        
        return Collections.singletonList(new SecurityReference("OAuth2.0", authorizationScopes));    
    }
    
    @Override
    public void addResourceHandlers(final ResourceHandlerRegistry registry) {
        registry.addResourceHandler(new String[]{"**"}).addResourceLocations(new String[]{"classpath:/public/dist/"});
        registry.addResourceHandler(new String[]{"/documentation.html"}).addResourceLocations(new String[]{"classpath:/public/dist/"});
        registry.addResourceHandler(new String[]{"/webjars/**"}).addResourceLocations(new String[]{"classpath:/META-INF/resources/webjars/"});
    }
}
