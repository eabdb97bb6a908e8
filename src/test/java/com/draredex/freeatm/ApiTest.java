package com.draredex.freeatm;

import static org.junit.Assert.assertEquals;

import com.draredex.freeatm.API.gitapi;
import com.draredex.freeatm.model.Example;

import org.junit.Test;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiTest extends AppTest {

	@Test
	public void alarmfinalReachesSuccessCallback() throws Exception {
		final Response[] reply = new Response[1];
		new RestAdapter.Builder().setEndpoint("http://api.example").build().create(gitapi.class)
				.getalarmfinalphp("1001", new Callback<Example>() {
					public void success(Example example, Response response) {
						reply[0] = response;
					}

					public void failure(RetrofitError error) {
						throw error;
					}
				});
		waitFor(() -> reply[0] != null);
		assertEquals("http://api.example/alarmfinal.php", reply[0].getUrl());
	}
}
