-- A short example: a few of the library's modules and the progress plug-in.
print("cache cleared:", TPNFunctions.clearCachedData())
print("user agent:", TPNNativeInfo.getUserAgent())
print("native point:", TPNNativeInfo.convertCoronaPointToNative(10, 20))
print("app installed:", TPNNativeInfo.hasAppInstalled("br.com.draderex.platypusevolution"))

local progress = require "plugin.dialogue.progressbar"
progress.setActivityIndicator(true)
print("activity indicator shown")
progress.setActivityIndicator(false)

TPNVungle.registerIncentivizedInterstitialClosedCallback(function(rewarded)
	print("Vungle rewarded video closed, rewarded:", rewarded)
end)
TPNVungle.registerIncentivizedInterstitialAvailabilityCallback(function(available)
	print("Vungle rewarded video available:", available)
	if available then
		TPNVungle.showIncentivizedInterstitial()
	end
end)
TPNVungle.init("example-app-id")
